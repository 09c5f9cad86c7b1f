/*
 * Pretty-prints JSON text in one pass, working only while outside a string literal. After a comma
 * or an opening bracket it adds a newline and one tab per nesting level, and before a closing
 * bracket it adds a newline at the reduced level. The in-string flag flips on each quote not
 * preceded by a backslash. Null input returns an empty string, and whitespace already in the input
 * is copied unchanged.
 */
package cn.velveren.app.base.network;

public final class JsonFormatter {
    public static String format(String json) {
        if (json == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        boolean isInQuotationMarks = false;
        int indent = 0;
        for (int i = 0; i < json.length(); i++) {
            char current = json.charAt(i);
            switch (current) {
                case '"':
                    // A quote preceded by an unescaped backslash counts as escaped and does not
                    // switch the in-string state.
                    if (last != '\\') {
                        isInQuotationMarks = !isInQuotationMarks;
                    }
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    if (last != '\\' && !isInQuotationMarks) {
                        sb.append('\n');
                        appendIndent(sb, indent);
                    }
                    break;
                case '[':
                case '{':
                    sb.append(current);
                    if (!isInQuotationMarks) {
                        sb.append('\n');
                        appendIndent(sb, ++indent);
                    }
                    break;
                case ']':
                case '}':
                    if (!isInQuotationMarks) {
                        sb.append('\n');
                        // On unbalanced input indent can drop below zero; appendIndent then writes
                        // no tabs.
                        appendIndent(sb, --indent);
                    }
                    sb.append(current);
                    break;
                default:
                    sb.append(current);
                    break;
            }
            // Two backslashes in a row reset last to '\0', so in the text "a\\" the closing quote
            // still ends the string.
            last = (current == '\\' && last == '\\') ? '\0' : current;
        }
        return sb.toString();
    }

    private static void appendIndent(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }
}
