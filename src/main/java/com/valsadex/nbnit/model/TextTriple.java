package com.valsadex.nbnit.model;

/**
 * Three strings under plain names.
 */
public class TextTriple {
    /**
     * Unlike the other models this is not Serializable. The fields are public and may be null.
     */
    public String first;
    public String second;
    public String third;
}
