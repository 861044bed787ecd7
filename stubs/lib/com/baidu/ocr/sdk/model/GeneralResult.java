package com.baidu.ocr.sdk.model;

import java.util.List;

/**
 * Stand-in for Baidu OCR's {@code GeneralResult} (the SDK is not served here): the recognised
 * lines of text, in reading order, as {@code wordList} entries with {@code words}.
 */
public class GeneralResult {

    private final List<Word> wordList;

    public GeneralResult(List<Word> wordList) {
        this.wordList = wordList;
    }

    public List<Word> getWordList() {
        return wordList;
    }

    /** One recognised line. */
    public static class Word {

        private final String words;

        public Word(String words) {
            this.words = words;
        }

        public String getWords() {
            return words;
        }
    }
}
