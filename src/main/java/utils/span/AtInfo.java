/*
 * Holds a mentioned user's id, display name and type; the name defaults to empty.
 */
package utils.span;

/**
 * @摘要 AT人信息类
 *
 */
public class AtInfo {
    public long userId;
    public String name = "";
    public int type;
}
