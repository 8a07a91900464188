/*
 * Enumerates deployment environments. Each constant overrides both IPlatform methods to return a
 * fixed URL prefix for the base service and one for the Elearning gateway. Callers pick an
 * environment by choosing a constant, and the URLs live only in the method bodies.
 */
package com.nd.hy.android.elearning.compulsory.initial;

public enum ComplusoryPlatfrom implements IPlatform {

    /**
     * 预生产环境
     */
    PRE_FORMAL {
        @Override
        public String getBaseUrl() {
            return "http://forcestudy-gateway.beta.example";
        }

        @Override
        public String getEleBaseUrl() {
            return "http://elearning-gateway.beta.example";
        }
    },
    /**
     * 正式环境
     */
    FORMAL {
        @Override
        public String getBaseUrl() {
            return "http://forcestudy-gateway.prod.example";
        }

        @Override
        public String getEleBaseUrl() {
            return "http://elearning-gateway.prod.example";
        }
    },


    MOCK {
        @Override
        public String getBaseUrl() {
            return "http://192.168.250.163:8084";
        }

        @Override
        public String getEleBaseUrl() {
            return "http://elearning-gateway.dev.example";
        }
    },

    /**
     * 测试环境
     */
    TEST {
        @Override
        public String getBaseUrl() {
            return "http://forcestudy-gateway.dev.example/";
        }

        @Override
        public String getEleBaseUrl() {
            return "http://elearning-gateway.debug.example";
        }
    },
    TEST100 {
        @Override
        public String getBaseUrl() {
            return "http://forcestudy-gateway.pre2.example";
        }

        @Override
        public String getEleBaseUrl() {
            return "http://elearning-api.test100.example";
        }
    },
    AWS {
        @Override
        public String getBaseUrl() {
            return "http://forcestudy-gateway.aws.example";
        }

        @Override
        public String getEleBaseUrl() {
            return "";
        }
    },
    PARTY_HOME {
        @Override
        public String getBaseUrl() {
            // TEST is read at call time, so editing TEST's base URL also changes PARTY_HOME's.
            return TEST.getBaseUrl();
        }

        @Override
        public String getEleBaseUrl() {
            return "";
        }
    },
    /**
     * The lone semicolon closes the constant list. A new constant must go before it and must
     * implement both abstract IPlatform methods, or the enum will not compile.
     */
    ;

}
