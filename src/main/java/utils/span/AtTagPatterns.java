/*
 * Regex constants for mention tags, bare "@" mentions, digit runs and "#topic#" text. The tag
 * patterns are built from shared start, name and end pieces so that they stay consistent.
 */
package utils.span;

import java.util.regex.Pattern;

/**
 * @摘要 at正则表达式类
 *
 */
public class AtTagPatterns {

	private static String M_TAG_START_REGEX = "<M [0-9]+>";
	public static String M_TAG_END = "</M>";
	private static String AT_NAME_REGEX = "@.+?";

	public static final Pattern M_TAG_PATTERN = Pattern.compile(M_TAG_START_REGEX);
	public static final Pattern AT_TAG_PATTERN = Pattern.compile(new StringBuilder(M_TAG_START_REGEX).append(AT_NAME_REGEX).append(M_TAG_END).toString());

	public static final Pattern AT_NAME_PATTERN = Pattern.compile(new StringBuilder(AT_NAME_REGEX).append("(?=").append(M_TAG_END).append(")").toString());

	private static String AT_MENTION_REGEX = "@[^\\s@]+";
	public static final Pattern AT_MENTION_PATTERN = Pattern.compile(AT_MENTION_REGEX);

	public static final Pattern DIGITS_PATTERN = Pattern.compile("[0-9]+");

	/**
	 * Matches one to forty characters between "#" marks, excluding the listed brackets, symbols
	 * and backslash.
	 */
	public static final Pattern TOPIC_PATTERN = Pattern.compile("#([^\\[\\]\\#\\{\\};\\>\\<@\\-/\\(\\)$\\\\]{1,40})#");
}
