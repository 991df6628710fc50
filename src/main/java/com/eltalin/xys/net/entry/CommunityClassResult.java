/*
 * Carries a single UserGrade object rather than a list: an avatar, an honor string, four int
 * credit values and two icon strings. Each setter stores exactly what it is given, so no credit
 * value is ever computed from another inside this class.
 */
package com.eltalin.xys.net.entry;

public class CommunityClassResult extends StatusResult {
    private UserGrade userGrade;

    public UserGrade getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(UserGrade userGrade) {
        this.userGrade = userGrade;
    }

    public static class UserGrade {
        private String avatar;
        private String honor;
        private int credits;
        /**
         * creditsDiffer, creditsLower and creditsHigher are stored as received and never checked
         * against credits, so values that contradict one another, such as credits above
         * creditsHigher, pass through unchanged.
         */
        private int creditsDiffer;
        private int creditsLower;
        private int creditsHigher;
        /**
         * starsIcon and lowerIcon are plain strings that stay null until set, so display code must
         * cope with a missing icon.
         */
        private String starsIcon;
        private String lowerIcon;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getHonor() {
            return honor;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        public int getCredits() {
            return credits;
        }

        public void setCredits(int credits) {
            this.credits = credits;
        }

        public int getCreditsDiffer() {
            return creditsDiffer;
        }

        public void setCreditsDiffer(int creditsDiffer) {
            this.creditsDiffer = creditsDiffer;
        }

        public int getCreditsLower() {
            return creditsLower;
        }

        public void setCreditsLower(int creditsLower) {
            this.creditsLower = creditsLower;
        }

        public int getCreditsHigher() {
            return creditsHigher;
        }

        public void setCreditsHigher(int creditsHigher) {
            this.creditsHigher = creditsHigher;
        }

        public String getStarsIcon() {
            return starsIcon;
        }

        public void setStarsIcon(String starsIcon) {
            this.starsIcon = starsIcon;
        }

        public String getLowerIcon() {
            return lowerIcon;
        }

        public void setLowerIcon(String lowerIcon) {
            this.lowerIcon = lowerIcon;
        }
    }
}
