/*
 * Lists the deployment targets as enum constants, each returning two fixed URL strings through
 * IPlatform, one from getBaseUrl and one from getOldBaseUrl. Each constant overrides both methods
 * itself, so a new target must write both; nothing here reads the values from configuration.
 */
package com.nd.sdp.android.module.mutual.manager.api;

public enum MutualPlatfrom implements IPlatform {
    DEV {
        @Override
        public String getBaseUrl() {
            return "https://gateway.dev.example";
        }

        @Override
        public String getOldBaseUrl() {
            return "https://api.dev.example";
        }
    },
    TEST {
        @Override
        public String getBaseUrl() {
            return "https://gateway.test.example";
        }

        @Override
        public String getOldBaseUrl() {
            return "https://api.test.example";
        }
    },
    //pre-发布
    PRE_FORMAL {
        @Override
        public String getBaseUrl() {
            return "https://gateway.beta.example";
        }

        @Override
        public String getOldBaseUrl() {
            return "https://api.beta.example";
        }
    },
    /**
     * 正式
     */
    FORMAL {
        @Override
        public String getBaseUrl() {
            return "https://gateway.prod.example";
        }

        @Override
        public String getOldBaseUrl() {
            return "https://api.prod.example";
        }
    },

    /**
     * Unlike the other constants, this base root ends in a slash, and that slash stays in every
     * URL built on it.
     */
    AWS {
        @Override
        public String getBaseUrl() {
            return "https://gateway.aws.example/";
        }

        @Override
        public String getOldBaseUrl() {
            return "https://api.aws.example";
        }
    },

    /**
     * This base root carries a path segment, so endpoint paths are appended after it rather than
     * at the host root.
     */
    PARTY_HOME{
        @Override
        public String getBaseUrl() {
            return "https://gateway.partner.example/gateapi";
        }

        @Override
        public String getOldBaseUrl() {
            return "https://api.partner.example";
        }
    },

    TEST100{
        @Override
        public String getBaseUrl() {
            return "https://gateway.test100.example";
        }

        @Override
        public String getOldBaseUrl() {
            return "https://api.test100.example";
        }
    }
}
