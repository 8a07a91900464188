/*
 * Model for the home function grid, filled by Jackson from JSON whose keys are named by the
 * @JsonProperty annotations. It holds an array of function entries (icon, title, url, login
 * marker, message) and a LayoutInfo with the grid's column and row counts. Keys missing from the
 * JSON leave the fields null or 0.
 */
package com.nd.pbl.pblcomponent.home.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FunctionInfo {

	@JsonProperty("funcs")
	private Function[] funcs;
	@JsonProperty("layoutInfo")
	private LayoutInfo layoutInfo;

	public Function[] getFuncs() {
		return funcs;
	}

	public void setFuncs(Function[] funcs) {
		this.funcs = funcs;
	}

	public LayoutInfo getLayoutInfo() {
		return layoutInfo;
	}

	public void setLayoutInfo(LayoutInfo layoutInfo) {
		this.layoutInfo = layoutInfo;
	}

	/**
	 * Grid size for the function pages. If funcColNum or funcRowNum is missing from the JSON, it
	 * stays 0.
	 */
	public static class LayoutInfo {
		@JsonProperty("funcColNum")
		private int funcColNum;
		@JsonProperty("funcRowNum")
		private int funcRowNum;

		public int getFuncColNum() {
			return funcColNum;
		}

		public void setFuncColNum(int funcColNum) {
			this.funcColNum = funcColNum;
		}

		public int getFuncRowNum() {
			return funcRowNum;
		}

		public void setFuncRowNum(int funcRowNum) {
			this.funcRowNum = funcRowNum;
		}
	}

	public static class Function {

		@JsonProperty("funcIcon")
		private String funcIcon;
		@JsonProperty("funcTitle")
		private String funcTitle;
		@JsonProperty("funcUrl")
		private String funcUrl;
		/**
		 * The login marker is kept as text, not as a boolean, so any value the JSON carries is
		 * kept as it is.
		 */
		@JsonProperty("isLogin")
		private String isLogin;

		@JsonProperty("message")
		private String message;

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
		
		public String getFuncIcon() {
			return funcIcon;
		}

		public void setFuncIcon(String funcIcon) {
			this.funcIcon = funcIcon;
		}

		public String getFuncUrl() {
			return funcUrl;
		}

		public void setFuncUrl(String funcUrl) {
			this.funcUrl = funcUrl;
		}

		public String getFuncTitle() {
			return funcTitle;
		}

		public void setFuncTitle(String funcTitle) {
			this.funcTitle = funcTitle;
		}

		public String getIsLogin() {
			return isLogin;
		}

		public void setIsLogin(String isLogin) {
			this.isLogin = isLogin;
		}

	}
}
