// Stand-in for Baidu OCR's IDCardResult.
package com.baidu.ocr.sdk.model;

/**
 * Holds only the id number and name of the real result's fields.
 */
public class IDCardResult {
    private final Word idNumber;
    private final Word name;

    public IDCardResult(Word idNumber, Word name) {
        this.idNumber = idNumber;
        this.name = name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getName() {
        return name;
    }
}
