package com.nd.schoollife.ui.common.constant; public class RequestConst { public enum ScopeType {COMMUNITY, TEAM} }
