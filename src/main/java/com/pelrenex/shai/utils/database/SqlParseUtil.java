package com.pelrenex.shai.utils.database;

import java.util.List;
import java.util.Set;

/**
 * Utilidades de conversión de datos a formato SQL
 */
public class SqlParseUtil {

    /**
     * Obtiene un string de valores en formato SQL delimitado por comillas simples y comas
     *
     * @param values La lista de valores
     * @return El String SQL formateado
     */
    public static String toSqlValuesString(Set<String> values) {
        // Each value is quoted and any inner quote is doubled, so {"O'Brien", "x"} gives
        // ('O''Brien','x'). A null element becomes 'null'.
        String result = "(";
        // Por cada valor, lo agrego con apostrofes (escapando los internos) y una ,
        for (String value : values) {
            result = result.concat("'" + String.valueOf(value).replace("'", "''") + "'").concat(",");
        }
        // Quito la última coma
        if (!values.isEmpty()) {
            result = result.substring(0, result.length() - 1);
        }
        // Coloco el paréntesis de cierre
        return result.concat(")");
    }

    /**
     * Obtiene un string de placehoders de manera delimitado por comas
     *
     * @param values La lista de valores
     * @return El String SQL formateado
     */
    public static String toSqlValuesString(List<String> values) {
        // Gives one placeholder per value with no parentheses, e.g. three values give "?,?,?". An
        // empty list gives "".
        final int argsCount = values.size();
        StringBuilder inList = new StringBuilder(argsCount * 2);
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                inList.append(",");
            }
            inList.append("?");
        }
        return inList.toString();
    }
}
