package com.calrilor.tool.core.update;

import com.calrilor.tool.core.PlentyText;

import java.awt.Dialog;
import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.CountingOutputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A download service which lets you download files with a progress bar. <br>
 * <p>
 * The class uses a {@link DownloadProgressListener} and a progress {@link JDialog} to show the current download
 * progress.
 *
 * @see #download(String, String)
 * @see #downloadTemp(String)
 * @see #showProgressOnNextDownload(boolean)
 * @see DownloadProgressListener
 */
public class DownloadService {

    private static volatile DownloadService INSTANCE;
    private static Logger logger = LogManager.getLogger("CalriLor");
    private static boolean showProgressOnNextDownload = false;

    private DownloadProgressListener progressListener;
    private JFrame progressFrame;

    private DownloadService() {
    }

    public static DownloadService getInstance() {
        if (INSTANCE == null) {
            synchronized (DownloadService.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DownloadService();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * See {@link #download(String, File)}.
     *
     * @param url         A {@link String} with the download url.
     * @param destination A {@link String} with the absolute path to the local file location.
     * @return A {@link File} object of the downloaded file or null if download failed.
     * @throws Exception when destination is not writable
     */
    public File download(String url, String destination) throws Exception {
        return download(url, new File(destination));
    }

    /**
     * Tries to download a file from a given url to the local destination. If the destination is a directory it tries
     * to extract the file name from the download url and uses its name for the downladed file.
     *
     * @param url         A {@link String} with the download url.
     * @param destination A {@link File} with the absolute path to the local file location.
     * @return A {@link File} object of the downloaded file or null if download failed.
     * @throws Exception when destination is not writable
     */
    public File download(String url, File destination) throws Exception {
        if (destination.exists() && !destination.canWrite()) {
            throw new IOException("Destination is not writable");
        }

        // if destination is a directory we try to extract the file name from the url
        if (destination.isDirectory()) {
            String fileName = FilenameUtils.getName(url);
            destination = new File(destination.getAbsolutePath() + File.separator + fileName);
        }

        logger.info("Starting download of '" + destination.getName() + "'");
        try (FileOutputStream fos = new FileOutputStream(destination);
             CountingOutputStream cos = new CountingOutputStream(fos) {
                 @Override
                 protected void beforeWrite(int n) {
                     if (progressListener != null && n != 0) {
                         progressListener.downloadProgress(n);
                     }
                     super.beforeWrite(n);
                 }
             }) {
            URL downloadUrl = new URL(url);
            URLConnection connection = downloadUrl.openConnection();
            if (showProgressOnNextDownload) {
                showProgressDialog();
            }
            if (progressListener != null) {
                progressListener.setFileSize(connection.getContentLength());
            }

            try (InputStream in = connection.getInputStream()) {
                IOUtils.copy(in, cos);
            }
            logger.info("Finished download");
            return destination;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            final JFrame frame = progressFrame;
            progressFrame = null;
            if (frame != null) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        frame.dispose();
                    }
                });
            }
        }

        return null;
    }


    /**
     * See {@link #downloadTemp(String, String, boolean)}
     *
     * @param url A {@link String} with the download url.
     * @return A {@link File} object of the downloaded file or null if download failed.
     */
    public File downloadTemp(String url) throws Exception {
        String fileName = FilenameUtils.getName(url);
        return downloadTemp(url, fileName, true);
    }

    /**
     * See {@link #downloadTemp(String, String, String, boolean)}.
     *
     * @param url                 A {@link String} with the download url.
     * @param fileNameSuffix      A {@link String} with the file name.
     * @param deleteFileOnJVMExit A {@link boolean} to tell if the downloaded file shall be deleted on jvm exit.
     * @return A {@link File} object of the downloaded file or null if download failed.
     */
    public File downloadTemp(String url, String fileNameSuffix, boolean deleteFileOnJVMExit) throws Exception {
        String extension = "." + FilenameUtils.getExtension(fileNameSuffix);
        fileNameSuffix = FilenameUtils.getBaseName(fileNameSuffix);
        return downloadTemp(url, fileNameSuffix, extension, deleteFileOnJVMExit);
    }

    /**
     * Downloads a file from a given url to the temporary directory of the operated system.
     *
     * @param url                 A {@link String} with the download url.
     * @param fileNameSuffix      A {@link String} with the file name
     * @param extension           A {@link String} with the file extension (should start with a dot)
     * @param deleteFileOnJVMExit A {@link boolean} to tell if the downloaded file shall be deleted on jvm exit.
     * @return A {@link File} object of the downloaded file or null if download failed.
     */
    public File downloadTemp(String url, String fileNameSuffix, String extension, boolean deleteFileOnJVMExit)
        throws Exception {
        try {
            File tempFile = File.createTempFile(fileNameSuffix, extension);
            if (deleteFileOnJVMExit) {
                tempFile.deleteOnExit();
            }
            return download(url, tempFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Shows a {@link JDialog} with {@link JOptionPane} and a {@link JProgressBar} object.
     * <p>
     * This dialog will be gets linked to the given {@link DownloadProgressListener} object. The method will be called
     * from the {@link #download(String, File)} method before reading the file form the url.
     */
    private void showProgressDialog() {
        JFrame parent = new JFrame();
        progressFrame = parent;
        parent.setAlwaysOnTop(true);
        parent.setLocationRelativeTo(null);

        final JProgressBar progressBar = new JProgressBar();

        progressBar.setStringPainted(true);
        progressBar.setMinimum(0);
        progressBar.setMaximum(100);
        progressBar.setValue(0);

        UIManager.put("OptionPane.okButtonText", PlentyText.getString("minimize"));

        final JOptionPane pane = new JOptionPane(PlentyText.getString("progressDialogDownload"));
        pane.add(progressBar, 1);

        final JDialog dialog = pane.createDialog(parent, PlentyText.getString("progressDialogTitle"));
        dialog.setMinimumSize(new Dimension(400, 50));

        progressListener = new DownloadProgressListener() {

            public void setFileSize(int i) {
                progressBar.setMaximum(i);
            }

            public void downloadProgress(final int i) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setValue(progressBar.getValue() + i);

                        if (progressBar.getValue() == progressBar.getMaximum()) {
                            dialog.dispose();
                        }
                    }
                });
            }
        };

        dialog.setModalityType(Dialog.ModalityType.MODELESS);
        dialog.setVisible(true);
    }

    /**
     * Let's you set if the next download will show the progress bar dialog.
     *
     * @param showProgress A {@link boolean} to enable or disable the current dialog.
     */
    public void showProgressOnNextDownload(boolean showProgress) {
        DownloadService.showProgressOnNextDownload = showProgress;
    }

    public static void main(String[] args) {
        try {
            DownloadService.getInstance().showProgressOnNextDownload(true);

            DownloadService.getInstance().downloadTemp(
                "https://downloads.example/test/app_macos_1_7_0-beta_1.dmg");

        } catch (Exception e) {
        }
    }
}
