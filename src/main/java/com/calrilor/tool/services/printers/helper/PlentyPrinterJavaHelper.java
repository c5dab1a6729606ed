/*
 * Builds and caches a per-printer description of the printers reported by the Java Print Service.
 * initPrinterDataList queries all print services, runs one task per printer on a fixed thread pool
 * to read supported sides, trays and media sizes, stores each in PlentyPrinterMediaSizeHelper's
 * per-printer maps, then swaps the resulting PrinterBeans into the shared printerList and releases
 * a latch. getPrinterDataList and waitForFinishingPrinterLoading start a load when the cache is
 * empty and wait on that latch for up to five minutes; getPrinterDataList reloads when the
 * installed printer names differ from the cached ones. The rest looks printers up by name and
 * scales images to 1-bit black and white.
 */
package com.calrilor.tool.services.printers.helper;

import com.calrilor.tool.core.PlentyText;
import com.calrilor.tool.core.StartupProperties;
import com.calrilor.tool.services.printers.PrinterService;
import com.calrilor.tool.services.printers.beans.PrinterBean;
import com.calrilor.tool.services.printers.communicator.PrinterCommunicator;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.PrinterName;
import javax.print.attribute.standard.Sides;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PlentyPrinterJavaHelper {

    private static final Logger logger = LogManager.getLogger("CalriLor");
    /**
     * Shared cache read and replaced from any thread; synchronizedList uses the list itself as its
     * lock, which the swap in initPrinterDataList relies on.
     */
    private static final List<PrinterBean> printerList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile so a waiting thread sees the latch of the most recent load; each load installs a
     * fresh latch with count 1, and the initial one is released only by a load.
     */
    private static volatile CountDownLatch countDownLatch = new CountDownLatch(1);

    public static void initPrinterDataList() {

        final List<PrinterBean> tmpPrinterList = Collections.synchronizedList(new ArrayList<>());
        // Kept in a local as well so this call always releases the latch it installed, even if
        // another load has replaced the field meanwhile.
        final CountDownLatch latch = new CountDownLatch(1);
        countDownLatch = latch;

        // Null flavor and null attributes mean no filtering, so every installed print service is
        // returned.
        PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
        logger.info("Found {} printer(s): {}", printServices.length, printServices);

        // With no printers the cache is emptied, and the next read starts a new load.
        if (printServices.length == 0) {
            printerList.clear();
            logger.info("Finished loading printer attributes!");
            latch.countDown();
            return;
        }

        // One plugin list, starting with "Default" and followed by each available plugin's name,
        // is shared by every bean built below.
        List<String> printerPlugins = new ArrayList<>();
        printerPlugins.add("Default");
        for (PrinterCommunicator printerCommunicator : PrinterService.getInstance()
                .getAvailablePrinterPlugins()) {
            printerPlugins.add(printerCommunicator.getPrinterPluginName());
        }

        // the paper orientations offered for every printer
        final List<String> paperOrientations = Arrays.asList("portrait", "landscape", "reverse-portrait",
                "reverse-landscape");

        // printServices.length is at least 1 here, so the pool never gets zero threads; with 3
        // printers on an 8-core machine this gives 3 threads.
        int threadCount = Math.min(printServices.length, Runtime.getRuntime()
                .availableProcessors());
        ExecutorService executorService = Executors.newFixedThreadPool(threadCount);
        List<Callable<PrinterBean>> tasks = new ArrayList<>();

        logger.info("Using {} thread(s) to load printer attributes", threadCount);

        for (final PrintService printer : printServices) {
            // Each task fills its own lists, but the PlentyPrinterMediaSizeHelper maps it writes
            // to are shared across tasks and keyed by printer name.
            tasks.add(() -> {
                String printerName = printer.getName();
                logger.info("Loading attributes for printer: {}", printerName);

                List<String> paperTrays = new ArrayList<>();
                List<String> paperSizes = new ArrayList<>();
                List<String> duplexModes = new ArrayList<>();

                try {
                    @SuppressWarnings("unchecked")
                    final Class<? extends Attribute>[] supportedAttributeCategories =
                            (Class<? extends Attribute>[]) printer.getSupportedAttributeCategories();

                    for (final Class<? extends Attribute> category : supportedAttributeCategories) {
                        if (StartupProperties.getInstance()
                                .getProperty("base.printer.logprinterinformation", "false")
                                .equals("true")) {
                            logger.debug("Supported category: {}", category);
                        }

                        // getSupportedAttributeValues returns an Object that may or may not be an
                        // array; only array results are scanned, so single-valued categories add
                        // nothing.
                        final Object supportedAttributeValues = printer.getSupportedAttributeValues(category, null, null);

                        if (supportedAttributeValues != null && supportedAttributeValues.getClass()
                                .isArray()) {
                            for (final Object supportedAttributeValue : (Object[]) supportedAttributeValues) {
                                if (StartupProperties.getInstance()
                                        .getProperty("base.printer.logprinterinformation", "false")
                                        .equals("true")) {
                                    logger.debug("Supported attribute: {}", supportedAttributeValue);
                                }

                                if (supportedAttributeValue instanceof Sides) {
                                    duplexModes.add(supportedAttributeValue.toString());
                                    PlentyPrinterMediaSizeHelper.addEntryToSidesMap(printerName, (Sides) supportedAttributeValue);
                                } else if (supportedAttributeValue instanceof MediaTray) {
                                    paperTrays.add(supportedAttributeValue.toString());
                                    PlentyPrinterMediaSizeHelper.addEntryToCustomMediaTrayMap(printerName,
                                            (MediaTray) supportedAttributeValue);
                                } else if (supportedAttributeValue instanceof MediaSizeName) {
                                    paperSizes.add(supportedAttributeValue.toString());
                                    PlentyPrinterMediaSizeHelper.addEntryToCustomMediaSizeNameMap(printerName,
                                            (MediaSizeName) supportedAttributeValue);
                                    // getMediaSizeForName yields null for names without a
                                    // registered size; only sizes it finds go into the size map
                                    // that getMediaSizeByPaperName searches later.
                                    final MediaSize mediaSize = MediaSize.getMediaSizeForName((MediaSizeName) supportedAttributeValue);

                                    if (mediaSize != null) {
                                        if (StartupProperties.getInstance()
                                                .getProperty("base.printer.logprinterinformation", "false")
                                                .equals("true")) {
                                            // getX(1000) and getY(1000) report the dimensions in
                                            // units of 1000 micrometres, that is millimetres, e.g.
                                            // 210x297 for ISO A4.
                                            logger.debug("Media: {} Size:{}x{}mm", mediaSize.getMediaSizeName(), mediaSize.getX(1000),
                                                    mediaSize.getY(1000));
                                        }
                                        PlentyPrinterMediaSizeHelper.addEntryToCustomMediaSizeMap(printerName, mediaSize);
                                    } else {
                                        if (StartupProperties.getInstance()
                                                .getProperty("base.printer.logprinterinformation", "false")
                                                .equals("true")) {
                                            logger.debug("No media size found for '{}'", supportedAttributeValue);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // additional custom paper sizes option
                    if (!paperSizes.contains("Custom")) {
                        paperSizes.add("Custom");
                    }

                    // Trays and sides fall back to localized placeholder text so every bean has at
                    // least one entry in each list when the scan completes.
                    if (paperTrays.isEmpty()) {
                        final String defaultTray = PlentyText.getString("printerMediaTrayDefault");
                        paperTrays.add(defaultTray);
                    }

                    if (duplexModes.isEmpty()) {
                        final String defaultPaperSide = PlentyText.getString("printerNoDuplexAvailable");
                        duplexModes.add(defaultPaperSide);
                    }
                } catch (Exception e) {
                    // An exception stops the scan for this printer only; a bean is still returned
                    // with whatever was collected, possibly without the Custom size or the default
                    // entries.
                    logger.error("getPrinterDataList: ", e);
                }

                // The orientation and plugin lists are the same instances in every bean.
                return new PrinterBean(printerName, paperSizes, paperTrays, duplexModes, paperOrientations, printerPlugins);
            });
        }

        try {
            // invokeAll blocks until every task has finished; the futures follow the order of
            // printServices, so the cache keeps the lookup order.
            List<Future<PrinterBean>> futures = executorService.invokeAll(tasks);
            // wait for all tasks and collect results
            for (Future<PrinterBean> future : futures) {
                try {
                    tmpPrinterList.add(future.get());
                } catch (ExecutionException ee) {
                    // A task whose get fails is skipped, so the cache can hold fewer printers than
                    // were found.
                    logger.error("getPrinterDataList: ", ee);
                }
            }
        } catch (InterruptedException ie) {
            // The interrupt flag is restored; whatever results were gathered so far are still
            // swapped in below.
            Thread.currentThread().interrupt();
        } finally {
            executorService.shutdown();
        }

        // Clearing and refilling under the list's own lock keeps other synchronized accesses from
        // seeing the cache empty between the two steps.
        synchronized (printerList) {
            printerList.clear();
            printerList.addAll(tmpPrinterList);
        }
        logger.info("Finished loading printer attributes!");
        // Released only after the swap, so a waiter that wakes up finds the new list in place.
        latch.countDown();
    }

    /**
     * Return printer information for printer management
     *
     * @return printer data list
     */
    public static ArrayList<PrinterBean> getPrinterDataList() {

        // This may run a full load on the calling thread if nothing is cached yet.
        waitForFinishingPrinterLoading();

        // The name comparison runs only with a non-empty cache; an empty cache was already
        // reloaded by the wait above.
        if (!printerList.isEmpty()) {
            if (newPrintersFound()) {
                logger.info("New printers found! Reinitialize!");
                // The reload runs synchronously on the caller's thread before the copy below is
                // taken.
                initPrinterDataList();
            }
        }
        logger.info("Returning printer data list from cache");
        // A copy is returned so callers cannot change the shared cache.
        return new ArrayList<>(printerList);
    }

    /**
     * Wait for finished initialization of printer list
     */
    public static void waitForFinishingPrinterLoading() {
        // Because initPrinterDataList runs on this thread, the await below normally returns at
        // once; it blocks only while a load on another thread still holds the current latch.
        if (printerList.isEmpty()) {
            // nothing loaded yet, so load the printer list now
            initPrinterDataList();
        }

        try {
            // The boolean result is ignored, so after a five-minute timeout the caller proceeds
            // with whatever is cached.
            countDownLatch.await(5, TimeUnit.MINUTES);
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns a PrintService instance by name
     *
     * @param name The name to search for
     * @return The found PrintService object or null if it was not found
     */
    public static PrintService getPrinterByName(String name) {
        if (name == null) {
            //nothing to search for!
            return null;
        }

        // Queries the print system afresh instead of the cache, so a printer added since the last
        // load can still be found.
        PrintService[] pServices = PrintServiceLookup.lookupPrintServices(null, null);
        if (pServices == null) {
            return null;
        }

        for (PrintService printService : pServices) {
            if (printService != null) {
                if (name.equals(printService.getName())) {
                    return printService;
                }

                // A service also matches when its PrinterName attribute text equals the name, even
                // if getName differs.
                PrinterName printerName = printService.getAttribute(PrinterName.class);
                if (printerName != null && name.equals(printerName.toString())) {
                    return printService;
                }
            }
        }

        return null;
    }

    /**
     * Get all available printer names
     *
     * @return list of printer names
     */
    public static List<String> getAllPrinterNames() {
        List<String> printerNameList = new ArrayList<>();

        // Also a fresh query; services that are null or have a null name are left out.
        PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
        if (printServices == null) {
            return printerNameList;
        }

        for (PrintService printService : printServices) {
            if (printService != null && printService.getName() != null) {
                printerNameList.add(printService.getName());
            }
        }

        return printerNameList;
    }

    /**
     * Check if all printers from the application are the same as currently available ones
     *
     * @return whether new printers were found or not
     */
    public static boolean newPrintersFound() {
        List<String> allPrinterNames = getAllPrinterNames();

        // A count difference alone decides, e.g. 3 installed and 2 cached returns true, and a
        // removed printer also returns true.
        if (allPrinterNames.size() != printerList.size()) {
            return true;
        }

        Set<String> cachedPrinterNames = printerList.stream()
                .map(PrinterBean::getPrinterName)
                .filter(name -> name != null && !name.isEmpty())
                .collect(Collectors.toSet());

        // With equal counts, a renamed or replaced printer shows up as a current name missing from
        // the cached set.
        for (String currentName : allPrinterNames) {
            if (!cachedPrinterNames.contains(currentName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Scales the image to the given size as a black and white (binary) image
     */
    public static BufferedImage scaleImage(BufferedImage image, int width, int height) {
        // TYPE_BYTE_BINARY holds one bit per pixel, so every colour drawn into it is reduced to
        // black or white.
        BufferedImage scaledImage = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D g = scaledImage.createGraphics();

        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        // The full source rectangle is stretched onto the target without keeping the aspect ratio;
        // a 200x100 image scaled to 100x100 is squeezed to half its width.
        g.drawImage(image, 0, 0, width, height, 0, 0, image.getWidth(), image.getHeight(), null);
        g.dispose();

        return scaledImage;
    }
}
