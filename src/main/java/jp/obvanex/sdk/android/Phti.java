/*
 * Manages a video cache directory and the media items of an ad bundle (av): it sizes and deletes
 * the cache, resets item state, loads a bundle for a zone and prepares each slot's media item.
 * Loading and some preparation run on the executor Sg.RK; mBob(zoneId, flag) and pf block on an o
 * of futures, while IDyc returns without waiting. A loaded bundle passes through the static field
 * mBob, which the worker writes and the caller reads after the wait. Preparation retries each slot
 * up to 10 times, 20 seconds apart, and handles slots one after another.
 */
package jp.obvanex.sdk.android;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

class Phti {
    /**
     * Bundle from the latest mBob(zoneId, flag) call; written on the worker thread, set to null
     * when loading fails with bb, and read by the caller once the wait ends.
     */
    private static av mBob;

    /**
     * Submits the work to Sg.RK and returns at once; for each slot it takes the unit the slot
     * gives for zoneId and prepares the media item from that unit's jzzU(). An exception while
     * submitting is logged, not rethrown.
     */
    static void IDyc(final av ad, final int zoneId, final int level) {
        try {
            Sg.RK.submit((new Runnable() {
                public void run() {
                    Iterator slots = ad.IDyc.values().iterator();

                    while (true) {
                        while (slots.hasNext()) {
                            bl s = (bl) slots.next();
                            int i = 0;

                            // Up to 10 attempts per slot, 20 seconds apart.
                            while (true) {
                                try {
                                    // The first attempt runs without delay; only retries wait 20
                                    // s.
                                    if (i > 0) {
                                        Thread.sleep(20000L);
                                    }

                                    e ads = s.mBob(zoneId);
                                    // A missing unit or media item ends the attempts for this slot
                                    // without counting as an error.
                                    if (ads == null) {
                                        break;
                                    }

                                    i mf = ads.jzzU();
                                    if (mf == null) {
                                        break;
                                    }

                                    // Copies the two RK values of the bundle onto the unit before
                                    // its media item is handled.
                                    ads.cZQ = ad.RK.jzzU;
                                    ads.to = ad.RK.qvUn;
                                    // If FYQ.jzzU is true for the item's RK key, the item takes
                                    // FYQ.Tvoof's value for that key; otherwise mf.to() runs and
                                    // the item is stored in FYQ under the key.
                                    if (FYQ.jzzU(mf.RK)) {
                                        mf.Tvoof(FYQ.Tvoof(mf.RK));
                                    } else {
                                        mf.to();
                                        FYQ.RK(mf.RK, mf);
                                    }
                                    break;
                                } catch (bb ex) {
                                } catch (InterruptedException ex) {
                                }

                                // bb and interruption both count as a failed attempt; after the
                                // 10th the next slot starts. Example: failures at i = 0 to 9 give
                                // 9 sleeps, about 180 s, before giving up.
                                if (++i == 10) {
                                    break;
                                }
                            }
                        }

                        // Reached once every slot has been visited, so the outer loop runs only
                        // once.
                        return;
                    }
                }
            }));
        } catch (Exception ex) {
            wG.Tvoof("#Exception error", "", "", ex);
        }

    }

    /**
     * Deletes the whole cache directory, the directory itself included, when it exists.
     */
    protected static void RK() {
        File videoDir = new File(cQjB());
        if (videoDir.exists()) {
            jzzU(videoDir);
        }

    }

    /**
     * Runs on the calling thread: cZQ() is called and its result dropped, then vc handles every
     * slot, so this can block for the full retry delays.
     */
    static void Tvoof(av ad) {
        try {
            cZQ();
            vc(ad);
        } catch (Exception ex) {
            wG.Tvoof("#Exception error", "", "", ex);
        }

    }

    private static String cQjB() {
        // Base path for every cache operation here; qvUn adds a per-request subdirectory below it.
        return cOom.jzzU() + "/WebApiManager/videos/";
    }

    // Size of the video cache in megabytes.
    public static long cZQ() {
        File videoDir = new File(cQjB());
        // Divides by 1,000,000 and truncates, so 2,500,000 bytes gives 2 and anything under
        // 1,000,000 bytes gives 0.
        return to(videoDir) / 1000000L;
    }

    /**
     * Depth-first delete: children go before their directory, because File.delete does not remove
     * a non-empty directory. A failed delete is ignored.
     */
    private static void jzzU(File directoryOrFile) {
        if (directoryOrFile.isDirectory()) {
            File[] files = directoryOrFile.listFiles();
            File[] children = files;
            int count = files.length;

            for (int index = 0; index < count; ++index) {
                File child = children[index];
                jzzU(child);
            }
        }

        directoryOrFile.delete();
    }

    /**
     * Returns true when the slots whose cZQ is not null hold no units at all; slots with a null
     * cZQ are skipped. Example: one slot with null cZQ and three units, another with cZQ set and
     * no units, counts 0 and returns true.
     */
    private static boolean ke(av bundle) {
        boolean ret = false;
        int index = 0;
        Iterator slots = bundle.IDyc.values().iterator();

        while (true) {
            while (slots.hasNext()) {
                bl slot = (bl) slots.next();
                if (slot.cZQ == null) {
                    continue;
                }

                Iterator units = slot.IDyc().iterator();

                while (units.hasNext()) {
                    e adUnit = (e) units.next();
                    ++index;
                }
            }

            if (index == 0) {
                ret = true;
            }

            return ret;
        }
    }

    /**
     * Loads the bundle for zoneId on Sg.RK and blocks in futures.mBob() until the task ends, then
     * returns the static field. The result is null when loading failed with bb; errors while
     * waiting are only logged, and the field is returned as it then stands.
     */
    static av mBob(final String zoneId, final boolean autoMediationTest) {
        try {
            o futures = new o();
            wG.Tvoof("MaioAdsCreating future locked", "", "", null);
            futures.add(Sg.RK.submit(new Runnable() {
                public void run() {
                    try {
                        wG.Tvoof("MaioAdsDownloading media locked", "", "", null);
                        Phti.mBob = AnWZF.jzzU(zoneId, autoMediationTest);
                        wG.Tvoof("MaioAdsDownloaded media locked", "", "", null);
                        // A Tvoof equal to the "null" literal is replaced by the flag as text,
                        // such as "true".
                        if (Phti.mBob.Tvoof == "null") {
                            Phti.mBob.Tvoof = String.valueOf(autoMediationTest);
                        }

                        wG.Tvoof("MaioAdsChecking Ad_deliver_Test locked", "", "", null);
                        // An empty stock is raised as bb with AD_STOCK_OUT so it takes the same
                        // failure path as other load errors.
                        if (Phti.ke(Phti.mBob)) {
                            throw new bb(FailNotificationReason.AD_STOCK_OUT);
                        }

                        // Reached only when units exist; hands the bundle's two RK values to
                        // xjJ.RK.
                        xjJ.RK(Phti.mBob.RK.jzzU, Phti.mBob.RK.qvUn);
                        wG.Tvoof("MaioAdsInstanciating viewlogmanager locked", "", "", null);
                    } catch (bb ex) {
                        wG.Tvoof("MaioAds#init error", "", "", ex);
                        // Reports the failure reason to qRbI for this zone and clears the field,
                        // so the caller gets null.
                        qRbI.IDyc(ex.RK, zoneId);
                        Phti.mBob = null;
                    }

                }
            }));
            futures.mBob();
            wG.Tvoof("MaioAdsDownloaded media waitall finished locked", "", "", null);
        } catch (InterruptedException ex) {
            wG.Tvoof("#InterruptedException error", "", "", ex);
        } catch (ExecutionException ex) {
            wG.Tvoof("#ExecutionException error", "", "", ex);
        } catch (Exception ex) {
            wG.Tvoof("#Exception error", "", "", ex);
        }

        return mBob;
    }

    /**
     * Same work as Tvoof(av), but vc runs on Sg.RK while this thread waits; wait errors are
     * logged, not rethrown.
     */
    static void pf(final av ad) {
        try {
            cZQ();
            o futures = new o();
            futures.add(Sg.RK.submit(new Runnable() {
                public void run() {
                    Phti.vc(ad);
                }
            }));
            futures.mBob();
        } catch (InterruptedException ex) {
            wG.Tvoof("#InterruptedException error", "", "", ex);
        } catch (ExecutionException ex) {
            wG.Tvoof("#ExecutionException error", "", "", ex);
        } catch (Exception ex) {
            wG.Tvoof("#Exception error", "", "", ex);
        }

    }

    /**
     * Deletes the cache subdirectory named after reqId, then resets each media item whose RK
     * equals reqId to i.b.None and calls its cZQ(). The directory is deleted even when ads is
     * null.
     */
    static void qvUn(av ads, int reqId) {
        File contentsDir = new File(cQjB() + "/" + String.valueOf(reqId));
        if (contentsDir.exists()) {
            jzzU(contentsDir);
        }
        if (ads == null){
            return;
        }
        Iterator slots = ads.IDyc.values().iterator();

        while (slots.hasNext()) {
            bl slot = (bl) slots.next();
            Iterator units = slot.IDyc().iterator();

            while (units.hasNext()) {
                e unit = (e) units.next();
                if (unit != null) {
                    i[] media = unit.IDyc;
                    int count = media.length;

                    for (int index = 0; index < count; ++index) {
                        i ctn = media[index];
                        if (ctn != null && ctn.RK == reqId) {
                            ctn.jzzU(i.b.None);
                            ctn.cZQ();
                        }
                    }
                }
            }
        }

    }

    /**
     * Sums file lengths recursively; directories add nothing themselves, and a path that is
     * neither file nor directory, such as one that does not exist, gives 0.
     */
    private static long to(File dir) {
        long size = 0L;
        if (dir.isDirectory()) {
            File[] listed = dir.listFiles();
            File[] children = listed;
            int count = listed.length;

            for (int index = 0; index < count; ++index) {
                File file = children[index];
                size += to(file);
            }
        }

        if (dir.isFile()) {
            size += dir.length();
        }

        return size;
    }

    /**
     * Like qvUn but resets every non-null media item whatever its RK, and deletes nothing on disk.
     */
    protected static void tq(av ads) {
        if (ads == null){
            return;
        }
        Iterator slots = ads.IDyc.values().iterator();

        while (slots.hasNext()) {
            bl slot = (bl) slots.next();
            Iterator units = slot.IDyc().iterator();

            while (units.hasNext()) {
                e unit = (e) units.next();
                if (unit != null) {
                    i[] media = unit.IDyc;
                    int count = media.length;

                    for (int index = 0; index < count; ++index) {
                        i ctn = media[index];
                        if (ctn != null) {
                            ctn.jzzU(i.b.None);
                            ctn.cZQ();
                        }
                    }
                }
            }
        }

    }

    /**
     * Same retry loop as the task in IDyc, except the unit comes from the slot's jzzU() instead of
     * a zone lookup, and it runs on the calling thread.
     */
    private static void vc(av ads) {
        try {
            Iterator slots = ads.IDyc.values().iterator();

            while (true) {
                while (slots.hasNext()) {
                    bl s = (bl) slots.next();
                    int i = 0;

                    // Up to 10 attempts per slot, 20 seconds apart.
                    while (true) {
                        try {
                            if (i > 0) {
                                Thread.sleep(20000L);
                            }

                            e unit = s.jzzU();
                            if (unit == null) {
                                break;
                            }

                            i mf = unit.jzzU();
                            if (mf == null) {
                                break;
                            }

                            unit.cZQ = ads.RK.jzzU;
                            unit.to = ads.RK.qvUn;
                            if (FYQ.jzzU(mf.RK)) {
                                mf.Tvoof(FYQ.Tvoof(mf.RK));
                            } else {
                                mf.to();
                                FYQ.RK(mf.RK, mf);
                            }
                            break;
                        } catch (bb ex) {
                        } catch (InterruptedException ex) {
                        }

                        if (++i == 10) {
                            break;
                        }
                    }
                }

                return;
            }
        } catch (Exception ex) {
            wG.Tvoof("#Exception error", "", "", ex);
        }

    }
}
