/*
 * Gson fills the private fields by reflection, so there are no setters. The field names must match
 * the reply's JSON keys, which is why macro_data keeps its underscore.
 */
package com.soldeza.inputset.host.bean;

import java.util.List;

/**
 * Reply of get_macro_data, filled by Gson through Retrofit: the games whose macros can be imported
 * into a macro group.
 */
public class MacroGameInfo {

    /**
     * Stays null when the reply has no data key.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One importable game. CKAdvancedActivity writes it back to JSON with fastjson (through the
     * getters) and reads "macro_data" from that text.
     */
    public static class Data {

        private String name;
        /**
         * The macro as JSON text, e.g. {"macroData":[…],"cycleTime":…}.
         */
        private String macro_data;

        public String getName() {
            return name;
        }

        /**
         * fastjson derives the property name from this getter, giving the key macro_data that
         * CKAdvancedActivity reads back.
         */
        public String getMacro_data() {
            return macro_data;
        }
    }
}
