/*
 * Small JSON helpers: a null-aware string reader over org.json objects, and a pretty-printer that
 * re-indents compact JSON text character by character, using tabs supplied by addIndentBlank.
 */
package com.telmeno.core.base.utils;

import org.json.JSONObject;

public class JSONUtils {

    /**
     * Returns null when the key is absent or its value equals JSONObject.NULL; otherwise returns
     * object.optString(key).
     */
    public static String optionalStringKey(JSONObject object, String key) {
        return (object.has(key) && !JSONObject.NULL.equals(object.opt(key)))
                ? object.optString(key) : null;
    }

    /**
     * 添加tab空格
     */
    private static void addIndentBlank(StringBuilder sb, int blank) {
        try{
            // A zero or negative count appends nothing, so surplus closing brackets simply get no
            // indent.
            for (int i = 0; i < blank; i++) {
                sb.append('\t');
            }
        }catch (Exception e) {
        }
    }



    /**
     * 格式异常，则返回空字符串
     * 生成格式化的json字符串
     *
     * @param json 压缩的json字符串
     * @return 格式化的json字符串
     */
    public static String formatJson(String json) {
        try{

            if (null == json || "".equals(json))
                return "";
            // 依次构建json字符串
            StringBuilder sb = new StringBuilder();
            // last holds the previous character so that a quote or comma preceded by a backslash
            // is treated as escaped; '\0' means there is no previous character yet.
            char last = '\0';
            char current = '\0';
            int indent = 0;
            // True while the scan is inside a string literal, so brackets and commas within string
            // values are copied without line breaks. For {"a":"x,y"} the comma lies between two
            // unescaped quotes and stays on the same line.
            boolean isInQuotationMarks = false;
            for (int i = 0; i < json.length(); i++) {
                last = current;
                current = json.charAt(i);
                switch (current) {
                    case '"':
                        // 遇到双引号就反转标志位
                        if (last != '\\') {
                            isInQuotationMarks = !isInQuotationMarks;
                        }
                        sb.append(current);
                        break;
                    case '{':
                    case '[':
                        sb.append(current);
                        if (!isInQuotationMarks) {
                            sb.append('\n');
                            indent++;
                            addIndentBlank(sb, indent);
                        }
                        break;
                    case '}':
                    case ']':
                        if (!isInQuotationMarks) {
                            sb.append('\n');
                            // A closing bracket drops back one level before it is written, so it
                            // lines up with the line that opened it.
                            indent--;
                            addIndentBlank(sb, indent);
                        }
                        sb.append(current);
                        break;
                    case ',':
                        sb.append(current);
                        if (last != '\\' && !isInQuotationMarks) {
                            sb.append('\n');
                            addIndentBlank(sb, indent);
                        }
                        break;
                    default:
                        sb.append(current);
                }
            }
            // Whitespace already in the input is copied unchanged, so text that is already
            // formatted gains extra line breaks and tabs.
            return sb.toString();
        }catch (Exception e) {
        }

        // Reached only when the loop throws; the caller then gets an empty string, the same as for
        // null or empty input.
        return "";
    }

}
