/*
 * Carries one CircleDetailHeadResult.PollData, reusing that nested type, so any change to PollData
 * changes this payload as well.
 */
package com.eltalin.xys.net.entry;

public class DetailVoteResult extends StatusResult {
    private CircleDetailHeadResult.PollData pollData;

    public CircleDetailHeadResult.PollData getPollData() {
        return pollData;
    }

    public void setPollData(CircleDetailHeadResult.PollData pollData) {
        this.pollData = pollData;
    }
}
