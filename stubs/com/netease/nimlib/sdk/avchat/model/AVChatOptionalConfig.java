// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.avchat.model.AVChatOptionalConfig.
package com.netease.nimlib.sdk.avchat.model;

/** Options of a call or voice room. */
public class AVChatOptionalConfig {
    /**
     * These options are only stored in this stub, while the SDK applies them to the call.
     */
    private boolean audienceRole;
    private boolean callProximity = true;
    private String audioEffectAECMode;

    public AVChatOptionalConfig enableAudienceRole(boolean enable) {
        audienceRole = enable;
        return this;
    }

    public AVChatOptionalConfig enableCallProximity(boolean enable) {
        callProximity = enable;
        return this;
    }

    public AVChatOptionalConfig setAudioEffectAECMode(String mode) {
        audioEffectAECMode = mode;
        return this;
    }
}
