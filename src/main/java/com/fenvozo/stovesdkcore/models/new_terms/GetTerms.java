/*
 * Gson target for the terms server's list answer: a response_code and a nested Value with a guest
 * push popup flag, a view country code and the TermsInfo list. Only getters are exposed, apart
 * from TermsInfo's title setter. Fields absent from the answer stay null, or 0 for numbers, so
 * check response_code before reading value.
 */
package com.fenvozo.stovesdkcore.models.new_terms;

import java.util.ArrayList;

/**
 * The terms-server answer listing the terms to agree to; response_code 0 is success.
 */
@SuppressWarnings("UnusedDeclaration")
public class GetTerms {
    private int response_code;
    /**
     * Null when the answer carries no value object, for example on a non-zero response_code.
     */
    private Value value;

    public int getResponse_code() {
        return response_code;
    }

    public Value getValue() {
        return value;
    }

    public static class Value {
        /**
         * Kept as the raw string; unlike required_yn, no helper turns it into a boolean.
         */
        private String guest_push_popup_use_yn;
        private String view_country_cd;
        /**
         * Null when the answer has no terms_info_list key. An empty JSON array gives an empty list
         * instead.
         */
        private ArrayList<TermsInfo> terms_info_list;

        public String getGuest_push_popup_use_yn() {
            return guest_push_popup_use_yn;
        }

        public String getView_country_cd() {
            return view_country_cd;
        }

        public ArrayList<TermsInfo> getTerms_info_list() {
            return terms_info_list;
        }

        /**
         * One terms document. terms_type_id is "SERVICE|TYPE" (e.g. "STOVE|NIGHTPUSH"); terms_url
         * is a format with the game id as its argument.
         */
        public static class TermsInfo {
            private String service_id;
            private String terms_type_id;
            private String terms_title;
            private String terms_url;
            private int terms_contents_seq_no;
            private int version;
            private String view_country_cd;
            private long sort;
            /** "Y" when the term must be agreed to go on. */
            private String required_yn;

            public String getService_id() {
                return service_id;
            }

            public String getTerms_type_id() {
                return terms_type_id;
            }

            public String getTerms_title() {
                return terms_title;
            }

            /**
             * The only setter in GetTerms, so the title is the one field a caller can replace
             * after parsing.
             */
            public void setTerms_title(String terms_title) {
                this.terms_title = terms_title;
            }

            public String getTerms_url() {
                return terms_url;
            }

            public int getTerms_contents_seq_no() {
                return terms_contents_seq_no;
            }

            public int getVersion() {
                return version;
            }

            public String getView_country_cd() {
                return view_country_cd;
            }

            public long getSort() {
                return sort;
            }

            /**
             * Uses "Y".equals, so a null, "N" or lower-case "y" all count as not required.
             */
            public boolean isRequired() {
                return "Y".equals(required_yn);
            }
        }
    }
}
