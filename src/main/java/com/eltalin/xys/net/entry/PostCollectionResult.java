/*
 * The outer class has no fields and does not extend StatusResult; it only namespaces the static
 * PostCollection record. That record keeps attachmentL as a list of Strings, unlike the
 * AttachmentL objects in MyCirclePostListResult, plus dateline, fidname and message strings, all
 * null until set.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class PostCollectionResult {

    public static class PostCollection {

        private List<String> attachmentL;
        private String dateline;
        private String fidname;
        private String message;

        public List<String> getAttachmentL() {
            return attachmentL;
        }

        public void setAttachmentL(List<String> attachmentL) {
            this.attachmentL = attachmentL;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getFidname() {
            return fidname;
        }

        public void setFidname(String fidname) {
            this.fidname = fidname;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
