/*
 * Holds a single public path string; being Serializable lets lists of it travel in Intent extras.
 */
package com.eltalin.xys.module.global.bean;

import java.io.Serializable;

/**
 * A picked image or video file, handed back to the post screens in the result Intent.
 */
public class ImageFolderBean implements Serializable {

    public String path;
}
