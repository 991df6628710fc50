package com.eltalin.xys.net;



public class PlusModel {

    private PlusModelInterface mInterface;

    public PlusModel(PlusModelInterface mInterface) {
        this.mInterface = mInterface;
    }

    public PlusModel() {

    }

    public interface PlusModelInterface {
    }
}
