// Stand-in for cn.finalteam.okhttpfinal.OkHttpFinalConfiguration: the settings of OkHttpFinal's okhttp3 client.
package cn.finalteam.okhttpfinal;

public class OkHttpFinalConfiguration {

    final long timeout;

    private OkHttpFinalConfiguration(Builder builder) {
        timeout = builder.timeout;
    }

    public static class Builder {
        private long timeout = 30000;

        /**
         * This builder has no setters, so every configuration keeps the 30000 ms timeout, while
         * the library's builder can change it.
         */
        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}
