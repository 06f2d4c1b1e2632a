package com.landelio.adapter;

/**
 * Placeholder so the SDK core compiles; the SDK screens' issue writes this adapter.
 */
public class MCQQueAdapter {

    public enum AnswerType {
        CORRECT, WRONG
    }
}
