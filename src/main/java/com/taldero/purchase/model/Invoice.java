/*
 * Invoice reference: its number, a URL for the invoice file and that file's extension, all Strings
 * fixed at construction.
 */
package com.taldero.purchase.model;

public class Invoice {
    public static final String INVOICE_NUMBER = "invoice_number";
    public static final String INVOICE_FILE_URL = "invoice_file_url";
    public static final String INVOICE_FILE_EXT = "invoice_file_extension";

    private final String number;
    private final String fileUrl;
    private final String fileExtension;

    public String getNumber() {
        return number;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    /**
     * Argument order is number, fileUrl, fileExtension, the same as the key constants.
     */
    public Invoice(String number, String fileUrl, String fileExtension) {
        this.number = number;
        this.fileUrl = fileUrl;
        this.fileExtension = fileExtension;
    }
}
