/*
 * Saves each FileBean's content to the file its reference names. For one bean it takes the content
 * and reference through FileBeanHelper and fills in a default directory when none is set. It then
 * checks the directory against DirectoryAdministration and the name and extension for separators.
 * After that it looks up the content stream by form parameter, base64-decodes it when flagged, and
 * hands it to SaveFileService. Any rejection before the save comes back as an ActionResult with
 * false.
 */
package com.calrilor.tool.services.files.helper;

import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.core.security.DirectoryAdministration;
import com.calrilor.tool.helper.InputStreamHelper;
import com.calrilor.tool.services.files.bean.ActionResult;
import com.calrilor.tool.services.files.bean.FileBean;
import com.calrilor.tool.services.files.bean.FileContentBean;
import com.calrilor.tool.services.files.bean.FileReferenceBean;
import com.calrilor.tool.services.files.service.SaveFileService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SaveFileBeanHelper {
    private static Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Gives one result per bean, in the same order; a null list gives null.
     */
    public static List<ActionResult> saveFiles(List<FileBean> files, Map<String, InputStream> fileInputStreamMap) {
        if (files == null) return null;
        List<ActionResult> savedFiles = new ArrayList<ActionResult>();

        for (FileBean file : files) {
            ActionResult fileSaveResponse = saveFile(file, fileInputStreamMap);
            savedFiles.add(fileSaveResponse);
        }
        return savedFiles;
    }

    public static ActionResult saveFile(FileBean fileBean, Map<String, InputStream> fileInputStreamMap) {
        if (fileBean == null)  return new ActionResult(null, false, null);

        FileContentBean fileContentBean = FileBeanHelper.getFileContent(fileBean);
        FileReferenceBean fileReferenceBean = FileBeanHelper.getFileReferenceBean(fileBean);

        if (fileContentBean == null || fileReferenceBean == null) {
            return new ActionResult(null, false, null);
        }

        // fall back to the download temp directory when no directory is given
        if (fileReferenceBean.getDirectory() == null || fileReferenceBean.getDirectory().trim().isEmpty()) {
            // Changes the reference bean in place, before the whitelist check, so the default
            // directory is checked too.
            fileReferenceBean.setDirectory(ApplicationSettings.getDownloadTempPath());
        }

        // Rejections from here on carry the bean's id and "Not allowed!", while the earlier ones
        // carry neither.
        if (!DirectoryAdministration.isFileDirectoryWhitelisted(fileReferenceBean.getDirectory())) {
            return new ActionResult(fileBean.getId(), false, "Not allowed!");
        }

        // A null name or extension passes; "." and ".." are refused as names because, though free
        // of separators, they denote the directory itself or its parent.
        String referenceName = fileReferenceBean.getName();
        if (!isSingleFileNamePart(referenceName)
                || !isSingleFileNamePart(fileReferenceBean.getExtension())
                || ".".equals(referenceName) || "..".equals(referenceName)) {
            return new ActionResult(fileBean.getId(), false, "Not allowed!");
        }

        String fileId                = fileBean.getId();
        String contentFormParameter = FileContentBeanHelper.getFileContentParameter(fileContentBean);
        // The stream is looked up by the form parameter name recorded in the content bean.
        InputStream content          = fileInputStreamMap.get(contentFormParameter);

        boolean isFileContentBase64Encoded = FileContentBeanHelper.isFileContentBase64Encoded(fileContentBean, false);

        if (isFileContentBase64Encoded) {
            content = InputStreamHelper.getBase64DecodedInputStream(content);
        }
        ActionResult fileSaveResponse = SaveFileService.saveInputStreamToFile(fileId, fileReferenceBean, content);
        return fileSaveResponse;
    }

    /**
     * Rejects forward slash, backslash, the platform separator and NUL; null is accepted.
     */
    private static boolean isSingleFileNamePart(String part) {
        if (part == null) return true;
        return part.indexOf('/') < 0
                && part.indexOf('\\') < 0
                && part.indexOf(java.io.File.separatorChar) < 0
                && part.indexOf('\0') < 0;
    }
}
