/*
 * Wraps the configuration list from one reply. The nested DataBean holds one entry's download
 * link, names, sort value, digest and layout flag. Fields are filled by matching each JSON key to
 * the field name, and only the game name can be changed afterwards.
 */
package com.soldeza.inputset.bean;

import java.util.List;

/**
 * Reply of get_cloud_data / get_kbs_data, filled by Gson through Retrofit: the official cloud
 * configurations for the connected controller.
 */
public class CloudDataBean {

    /**
     * Null when the reply has no data key, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One cloud configuration. Lists of these are also kept as Gson JSON in SharedPreferences per
     * device address (ListShareDataSave).
     */
    public static class DataBean {

        private String share_code;
        private String download_url;
        /**
         * Name of the downloaded zip, e.g. "game.zip".
         */
        private String file_name;
        /**
         * Zip name whose stem names the unpacked folder under the share code.
         */
        private String file_real_name;
        private String game_name_lang;
        /**
         * An int, so an entry without a sort value reads as 0.
         */
        private int game_sort;
        private String keys_remark_lang;
        /**
         * Digest of the zip; a changed value means the configuration was updated.
         */
        private String mdf;
        /**
         * "V" for a portrait layout, anything else for landscape.
         */
        private String phone_vh;

        public String getShare_code() {
            return share_code;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getFile_name() {
            return file_name;
        }

        public String getFile_real_name() {
            return file_real_name;
        }

        public String getGame_name_lang() {
            return game_name_lang;
        }

        /**
         * The only setter, so the shown game name can be replaced after parsing.
         */
        public void setGame_name_lang(String game_name_lang) {
            this.game_name_lang = game_name_lang;
        }

        public int getGame_sort() {
            return game_sort;
        }

        public String getKeys_remark_lang() {
            return keys_remark_lang;
        }

        public String getMdf() {
            return mdf;
        }

        public String getPhone_vh() {
            return phone_vh;
        }
    }
}
