/*
 * Maps file beans to PDF file beans for printing, by file extension. PDFs pass through unchanged.
 * PNGs are copied, and the copy's content is replaced by the Base64 PDF built from the image. Any
 * other or missing extension, or a missing reference or content, yields null.
 */
package com.calrilor.tool.services.printers.helper.pdf;

import com.calrilor.tool.services.files.bean.FileBean;
import com.calrilor.tool.services.files.bean.FileContentBean;
import com.calrilor.tool.services.files.bean.FileReferenceBean;
import com.calrilor.tool.services.files.helper.FileBeanHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PdfFileHelper {
    private static Logger logger = LogManager.getLogger("CalriLor");

    public static List<FileBean> getListOfLogisticPdfContent(List<FileBean> listOfFiles) {
        List<FileBean> listOfLogisticPdfFileContent = new ArrayList<>();

        // The result has one entry per input, in order, and may hold nulls for files that cannot
        // be shown as PDF; a null input list throws.
        for (FileBean file : listOfFiles) {
            FileBean pdfFile = getPdfFile(file);
            listOfLogisticPdfFileContent.add(pdfFile);
        }
        return listOfLogisticPdfFileContent;
    }

    private static FileBean getPdfFile(FileBean file) {
        FileReferenceBean fileReferenceBean = FileBeanHelper.getFileReferenceBean(file);
        if (fileReferenceBean == null) {
            return null;
        }
        String fileExtension = fileReferenceBean.getExtension();
        //null check ist necessary, because switch goes otherwise NPE

        if (fileExtension == null) {
            return null;
        }

        // Matching is case-sensitive, so an extension of "PNG" or "PDF" falls to the default and
        // returns null.
        switch (fileExtension) {
            case "png":
                return getPdfFileBeanFromPngFileBean(file);

            case "pdf":
                return file;

            default:
                return null;
        }
    }

    private static FileBean getPdfFileBeanFromPngFileBean(FileBean pngFileBean) {
        String base64StringAsPngFile = FileBeanHelper.getFileContentString(pngFileBean);
        String base64StringAsPdfFile = Base64StringHelper.getPdfBase64StringFromImageBase64String(base64StringAsPngFile);
        // The change is made on a copy so the input bean keeps its PNG content; the new PDF text
        // may be null if conversion failed.
        FileBean pdfFile = FileBeanHelper.getFileBeanCopy(pngFileBean);
        FileContentBean pdfFileContent = FileBeanHelper.getFileContent(pdfFile);
        if (pdfFileContent == null) {
            return null;
        }
        pdfFileContent.setFormParameter(base64StringAsPdfFile);
        return pdfFile;
    }
}
