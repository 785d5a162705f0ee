/*
 * Holds nineteen lists of strings for the voice assistant scene data, one list per numbered key.
 * Each field has one matching getter and setter pair. Values are stored and returned by reference
 * and are never copied, so a list handed to a setter stays shared with the caller. Every list is
 * null until its setter runs, and no accessor replaces null with an empty list.
 */
package com.chinamobile.caiyun.bean.net.common;

import java.util.List;

public class XiriCommands {

    /**
     * The fields are declared in string order rather than numeric order, so key10 comes before
     * key2. The accessor for each number may sit away from its field.
     */
    private List<String> key1;
    private List<String> key10;
    private List<String> key11;
    private List<String> key12;
    private List<String> key13;
    private List<String> key14;
    private List<String> key15;
    private List<String> key16;
    private List<String> key17;
    private List<String> key18;
    private List<String> key2;
    private List<String> key3;
    private List<String> key4;
    private List<String> key5;
    private List<String> key6;
    private List<String> key7;
    private List<String> key8;
    private List<String> key9;
    private List<String> key31;

    /**
     * Getters return the stored list itself. Adding to or removing from the result changes this
     * object's data, and callers must handle a null result.
     */
    public List<String> getKey1() {
        return key1;
    }

    public List<String> getKey10() {
        return key10;
    }

    public List<String> getKey11() {
        return key11;
    }

    public List<String> getKey12() {
        return key12;
    }

    public List<String> getKey13() {
        return key13;
    }

    public List<String> getKey14() {
        return key14;
    }

    public List<String> getKey15() {
        return key15;
    }

    public List<String> getKey16() {
        return key16;
    }

    public List<String> getKey17() {
        return key17;
    }

    public List<String> getKey18() {
        return key18;
    }

    public List<String> getKey19() {
        return key31;
    }

    public List<String> getKey2() {
        return key2;
    }

    public List<String> getKey3() {
        return key3;
    }

    public List<String> getKey4() {
        return key4;
    }

    public List<String> getKey5() {
        return key5;
    }

    public List<String> getKey6() {
        return key6;
    }

    public List<String> getKey7() {
        return key7;
    }

    public List<String> getKey8() {
        return key8;
    }

    public List<String> getKey9() {
        return key9;
    }

    /**
     * Setters keep the given reference, null included. A later change to the passed list is
     * visible through the matching getter.
     */
    public void setKey1(List<String> key1) {
        this.key1 = key1;
    }

    public void setKey10(List<String> key10) {
        this.key10 = key10;
    }

    public void setKey11(List<String> key11) {
        this.key11 = key11;
    }

    public void setKey12(List<String> key12) {
        this.key12 = key12;
    }

    public void setKey13(List<String> key13) {
        this.key13 = key13;
    }

    public void setKey14(List<String> key14) {
        this.key14 = key14;
    }

    public void setKey15(List<String> key15) {
        this.key15 = key15;
    }

    public void setKey16(List<String> key16) {
        this.key16 = key16;
    }

    public void setKey17(List<String> key17) {
        this.key17 = key17;
    }

    public void setKey18(List<String> key18) {
        this.key18 = key18;
    }

    public void setKey19(List<String> key19) {
        this.key31 = key19;
    }

    public void setKey2(List<String> key2) {
        this.key2 = key2;
    }

    public void setKey3(List<String> key3) {
        this.key3 = key3;
    }

    public void setKey4(List<String> key4) {
        this.key4 = key4;
    }

    public void setKey5(List<String> key5) {
        this.key5 = key5;
    }

    public void setKey6(List<String> key6) {
        this.key6 = key6;
    }

    public void setKey7(List<String> key7) {
        this.key7 = key7;
    }

    public void setKey8(List<String> key8) {
        this.key8 = key8;
    }

    public void setKey9(List<String> key9) {
        this.key9 = key9;
    }
}
