/*
 * Wraps one concrete beauty filter, chosen by pattern (Custom, Dispatch, Original) and level
 * (High, Medium), and forwards the CustomBeauty, DispatchBeauty and OriginalBeauty calls to it.
 * Construction copies each wrapper's items into per-pattern config arrays indexed by level, and
 * seeds currentParams from the current pattern's defaults. Setters record values in currentParams
 * and forward them only when the live filter has the matching interface. When active() has flagged
 * a change, onDraw rebuilds the filter, then pushes any currentParams values the filter does not
 * match, and the bitmap, before drawing. Setters, active() and onDraw share one lock.
 */
package com.ixvivel.android.medialib.videofilter.beauty;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.ixvivel.android.medialib.util.ZLog;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;

import java.nio.FloatBuffer;

public class BeautyFilterProxy extends BaseHardVideoFilter implements CustomBeauty, DispatchBeauty, OriginalBeauty {

    private static final String TAG = "BeautyFilterProxy";

    /**
     * Size of each per-pattern config array; the EffectLevel values are its indexes, so a level
     * must be 0 or 1.
     */
    public static final int LEVEL_COUNT = 2;

    //美颜类型  加  或者 减
    public static class EffectLevel {
        public static final int High = 0;
        public static final int Medium = 1;
    }

    /**
     * 美颜滤镜模式分为：
     * 表皮滤镜模式（皮肤美白、红润、粉嫩）
     * 图片混合滤镜模式（磨皮以及与图片按比例混合）
     * 原生画面滤镜模式（原画）
     */
    public static class EffectPattern {
        public static final int Custom = 0;
        public static final int Dispatch = 1;
        public static final int Original = 2;
    }

    /**
     * Guards the level, pattern, requestActive, currentParams, curBitmap and the calls on the
     * filter made by setters and onDraw.
     */
    private final Object lock = new Object();

    private BaseHardVideoFilter filter;

    private int effectLevel;
    private int effectPattern;
    private BeautyFilterConfig[] customBeautyConfigs = new BeautyFilterConfig[LEVEL_COUNT];           //分档
    private BeautyFilterConfig[] dispatchBeautyConfigs = new BeautyFilterConfig[LEVEL_COUNT];
    private BeautyFilterConfig[] originalBeautyConfigs = new BeautyFilterConfig[LEVEL_COUNT];

    /**
     * The values callers have set, kept apart from the filter; onDraw copies them into whichever
     * filter is live, so they survive a rebuild.
     */
    private BeautyParams currentParams;

    /**
     * The last image from setImg; onDraw resends it to a Dispatch filter whose own bitmap is a
     * different reference.
     */
    private Bitmap curBitmap;
    /**
     * Set by active(); the next onDraw consumes it and rebuilds the filter.
     */
    private boolean requestActive = false ;

    public static boolean isHighestEffect(int effectLevel) {
        return EffectLevel.High == effectLevel;
    }

    public static boolean isLowestEffect(int effectLevel) {
        return EffectLevel.Medium == effectLevel;
    }

    public int getEffectLevel() {
        return effectLevel;
    }

    public int getEffectPattern() {
        return effectPattern;
    }

    public boolean isCustomBeauty() {
        return EffectPattern.Custom == effectPattern;
    }

    public boolean isDispatchBeauty() {
        return EffectPattern.Dispatch == effectPattern;
    }

    public boolean isOriginalBeauty() {
        return EffectPattern.Original == effectPattern;
    }

    /**
     * Order matters: configBeauty installs the server params into every config before
     * activeCurrent reads defaults from one of them.
     */
    private BeautyFilterProxy(SparseArray<EffectWrapper> effectWrappers, int effectLevel, int effectPattern) {
        this.effectLevel = effectLevel;
        this.effectPattern = effectPattern;
        configBeauty(effectWrappers);
        activeCurrent(effectWrappers);
    }

    private void activeCurrent(SparseArray<EffectWrapper> effectWrappers){
        if (effectWrappers != null) {
            // The first item's config supplies the defaults whatever its level. With no entry for
            // the pattern, currentParams stays null and no rebuild is requested.
            EffectWrapper wrapper = effectWrappers.get(effectPattern);
            if (wrapper != null) {
                currentParams = wrapper.items.get(0).config.getDefaultParams();
                active(effectLevel);
            }
        }
    }

    /**
     * Each entry is routed by its key; keys other than the three patterns are ignored.
     */
    private void configBeauty(SparseArray<EffectWrapper> effectWrappers) {
        if (effectWrappers != null) {
            for (int i = 0; i < effectWrappers.size(); i++) {
                int effectPattern = effectWrappers.keyAt(i);
                EffectWrapper wrapper = effectWrappers.valueAt(i);
                if (EffectPattern.Custom == effectPattern) {
                    configCustomBeauty(wrapper);
                } else if (EffectPattern.Dispatch == effectPattern) {
                    configDispatchBeauty(wrapper);
                } else if (EffectPattern.Original == effectPattern) {
                    configOriginalBeauty(wrapper);
                }
            }
        }
    }

    private void configCustomBeauty(EffectWrapper wrapper) {
        for (EffectItem item : wrapper.items) {
            item.config.setServerDefaultParams(wrapper.serverParams);
            // item.effectLevel indexes the array, so it must be 0 or 1; a later item with the same
            // level overwrites an earlier one.
            customBeautyConfigs[item.effectLevel] = item.config;
        }
    }

    private void configDispatchBeauty(EffectWrapper wrapper) {
        for (EffectItem item : wrapper.items) {
            // Same routing as configCustomBeauty, into the Dispatch array.
            item.config.setServerDefaultParams(wrapper.serverParams);
            dispatchBeautyConfigs[item.effectLevel] = item.config;
        }
    }

    private void configOriginalBeauty(EffectWrapper wrapper) {
        for (EffectItem item : wrapper.items) {
            // Same routing as configCustomBeauty, into the Original array.
            item.config.setServerDefaultParams(wrapper.serverParams);
            originalBeautyConfigs[item.effectLevel] = item.config;
        }
    }

    public static BeautyFilterProxy create(int effectLevel, int effectPattern, SparseArray<EffectWrapper> effectWrappers) {
        return new BeautyFilterProxy(effectWrappers, effectLevel, effectPattern);
    }

    private void createFilter() {
        // The old filter is destroyed before the new one is built.
        if (filter != null) {
            filter.onDestroy();
        }
        // A pattern other than Custom or Dispatch takes the Original branch, and a level other
        // than High takes the Minus filter. The chosen config slot is passed as it is, even if no
        // item filled it. When called from onDraw the lock is already held, and Java monitors are
        // reentrant.
        synchronized (lock) {
            if (EffectPattern.Custom == effectPattern) {
                if (EffectLevel.High == effectLevel) {
                    filter = new CustomBeautyPlusFilter(customBeautyConfigs[effectLevel]);
                } else {
                    filter = new CustomBeautyMinusFilter(customBeautyConfigs[effectLevel]);
                }
            } else if (EffectPattern.Dispatch == effectPattern) {
                if (EffectLevel.High == effectLevel) {
                    filter = new DispatchBeautyPlusFilter(dispatchBeautyConfigs[effectLevel]);
                } else {
                    filter = new DispatchBeautyMinusFilter(dispatchBeautyConfigs[effectLevel]);
                }
            } else {
                if (EffectLevel.High == effectLevel) {
                    filter = new OriginalBeautyPlusFilter(originalBeautyConfigs[effectLevel]);
                } else {
                    filter = new OriginalBeautyMinusFilter(originalBeautyConfigs[effectLevel]);
                }
            }
        }
        // The new filter is initialized at the base class size before it can be drawn.
        filter.onInit(SIZE_WIDTH, SIZE_HEIGHT);
    }

    private boolean equalsCustomBeautyParams(float[] params) {
        // Exact float comparison against the filter's array, laid out as beauty, white, rosy,
        // pink.
        return (params[0] == currentParams.beauty)
                && (params[1] == currentParams.white)
                && (params[2] == currentParams.rosy)
                && (params[3] == currentParams.pink);
    }

    private boolean equalsDispatchBeautyParams(float[] params) {
        // The Dispatch layout is beauty, mixingRatio; for example, a filter reporting {0.5, 0.3}
        // against a mixingRatio of 0.4 gives false, so onDraw pushes the values.
        return (params[0] == currentParams.beauty)
                && (params[1] == currentParams.mixingRatio);
    }

    private boolean equalsOriginalBeautyParams(float[] params) {
        return (params[0] == currentParams.beauty);
    }

    private float[] getConfigParams() {
        // A fresh array on each call, laid out as beauty, white, rosy, pink, mixingRatio, so
        // callers cannot alter currentParams through it.
        float[] params = new float[5];
        params[0] = currentParams.beauty;
        params[1] = currentParams.white;
        params[2] = currentParams.rosy;
        params[3] = currentParams.pink;
        params[4] = currentParams.mixingRatio;

        return params;
    }

    private void setConfigParams(float beauty, float white, float rosy, float pink) {
        currentParams.beauty = beauty;
        currentParams.white = white;
        currentParams.rosy = rosy;
        currentParams.pink = pink;
    }

    private void setConfigParams(float beauty, float mixingRatio) {
        currentParams.beauty = beauty;
        currentParams.mixingRatio = mixingRatio;
    }

    public void active(int effectLevel) {
        // Only records the request; the rebuild happens inside the next onDraw, so the new filter
        // is set up within the drawing call.
        synchronized (lock) {
            this.effectLevel = effectLevel ;
            this.requestActive = true ;
        }
    }
    public void active(int effectLevel, int effectPattern) {
        synchronized (lock) {
            // Like active(int), but also switches the pattern.
            this.effectLevel = effectLevel ;
            this.effectPattern = effectPattern ;
            this.requestActive = true ;
        }
    }

    @Override
    public  float[] getCurrentParams() {
        synchronized (lock) {
            return getConfigParams();
        }
    }

    @Override
    public Bitmap getCurBitmap() {
        return null;
    }

    @Override
    public  void onDestroy() {
        // The base class is torn down first, then the live filter; the filter reference is kept.
        super.onDestroy();
        synchronized (lock) {
            if (filter == null) {
                return;
            }
            ZLog.i(TAG + " onDestroy");
            filter.onDestroy();
        }
    }

    @Override
    public   void onDirectionUpdate(int dir) {
        synchronized (lock) {
            if (filter == null) {
                return ;
            }
            filter.onDirectionUpdate(dir);
        }
    }

    @Override
    public   void onDraw(int cameraTexture, int targetFrameBuffer, FloatBuffer shapeBuffer, FloatBuffer textrueBuffer) {
        synchronized (lock) {
            // The flag is cleared as the rebuild starts, so each request rebuilds once.
            if(requestActive) {
                requestActive = false ;
                createFilter() ;
            }
            if (filter == null) {
                return ;
            }
            // Only the first matching interface is synced. Values set while no matching filter
            // existed reach the filter on its first frame, because they differ from what it
            // reports.
            if (filter instanceof CustomBeauty) {
                if (!equalsCustomBeautyParams(((CustomBeauty) filter).getCurrentParams())) {
                    ((CustomBeauty) filter).setCustomParams(currentParams.beauty, currentParams.white, currentParams.rosy, currentParams.pink);
                }
            } else if (filter instanceof DispatchBeauty) {
                if (!equalsDispatchBeautyParams(((DispatchBeauty) filter).getCurrentParams())) {
                    ((DispatchBeauty) filter).setCustomParams(currentParams.beauty, currentParams.mixingRatio);
                }
                // Reference comparison, so a freshly built Dispatch filter receives curBitmap on
                // its first frame.
                if (curBitmap != null && curBitmap != ((DispatchBeauty) filter).getCurBitmap()) {
                    ((DispatchBeauty) filter).setImg(curBitmap);
                }
            } else if (filter instanceof OriginalBeauty) {
                if (!equalsOriginalBeautyParams(((OriginalBeauty) filter).getCurrentParams())) {
                    ((OriginalBeauty) filter).setOriginalGrind(currentParams.beauty);
                }
            }
            filter.onDraw(cameraTexture, targetFrameBuffer, shapeBuffer, textrueBuffer);
        }
    }

    @Override
    public   void onInit(int VWidth, int VHeight) {
        super.onInit(VWidth, VHeight);
        // Builds the filter right away, at the size the base class now holds.
        createFilter() ;
    }

    @Override
    public   float[] resetServerDefaultParams() {
        synchronized (lock) {
            if (filter == null || !(filter instanceof CustomBeauty)) {
                return null;
            }

            float[] params = ((CustomBeauty) filter).resetServerDefaultParams();
            // The reset values are mirrored into currentParams so that the next onDraw finds no
            // difference and does not push the old values back.
            setConfigParams(params[0], params[1], params[2], params[3]);
            return params;
        }
    }

    @Override
    public   void setBeauty(float beauty) {
        synchronized (lock) {
            // Stored before the filter check, so the value is applied by onDraw once a
            // CustomBeauty filter is live.
            currentParams.beauty = beauty;

            if (filter == null || !(filter instanceof CustomBeauty)) {
                return;
            }

            ((CustomBeauty) filter).setBeauty(beauty);
        }
    }

    @Override
    public   void setCustomParams(float beauty, float white, float rosy, float pink) {
        synchronized (lock) {
            setConfigParams(beauty, white, rosy, pink);

            if (filter == null || !(filter instanceof CustomBeauty)) {
                return ;
            }

            ((CustomBeauty) filter).setCustomParams(beauty, white, rosy, pink);
        }
    }

    @Override
    public   void setCustomParams(float beauty, float mixingRatio) {
        synchronized (lock) {
            setConfigParams(beauty, mixingRatio);

            if (filter == null || !(filter instanceof DispatchBeauty)) {
                return ;
            }

            ((DispatchBeauty) filter).setCustomParams(beauty, mixingRatio);
        }
    }

    //关闭滤镜
    @Override
    public   void setDisableFilter(boolean isDisabled) {
        synchronized (lock) {
            // Not stored in this class, so it reaches only the CustomBeauty filter that is live
            // now and is lost when the filter is rebuilt.
            if (filter == null || !(filter instanceof CustomBeauty)) {
                return ;
            }

            ((CustomBeauty) filter).setDisableFilter(isDisabled);
        }
    }

    @Override
    public  void setGrind(float beauty) {
        synchronized (lock) {
            // Uses the same beauty field as setBeauty and setOriginalGrind, so one value serves
            // all three patterns.
            currentParams.beauty = beauty;

            if (filter == null || !(filter instanceof DispatchBeauty)) {
                return ;
            }

            ((DispatchBeauty) filter).setGrind(beauty);
        }
    }

    @Override
    public  void setImg(Bitmap img) {
        synchronized (lock) {
            // Kept even without a Dispatch filter, so onDraw can hand it to one later.
            curBitmap = img;

            if (filter == null || !(filter instanceof DispatchBeauty)) {
                return ;
            }

            ((DispatchBeauty) filter).setImg(img);
        }
    }

    @Override
    public  void setInputSize(float width, float height) {
        synchronized (lock) {
            // Not stored in this class, so it applies only to the current CustomBeauty filter.
            if (filter == null || !(filter instanceof CustomBeauty)) {
                return ;
            }

            ((CustomBeauty) filter).setInputSize(width, height);
        }
    }

    @Override
    public  void setMixingRatio(float mixingRatio) {
        synchronized (lock) {
            // Stored first so that onDraw can apply it to a Dispatch filter built later.
            currentParams.mixingRatio = mixingRatio;

            if (filter == null || !(filter instanceof DispatchBeauty)) {
                return ;
            }

            ((DispatchBeauty) filter).setMixingRatio(mixingRatio);
        }
    }

    @Override
    public  void setOriginalGrind(float beauty) {
        synchronized (lock) {
            // Stored first so that onDraw can apply it to an Original filter built later.
            currentParams.beauty = beauty;

            if (filter == null || !(filter instanceof OriginalBeauty)) {
                return ;
            }

            ((OriginalBeauty) filter).setOriginalGrind(beauty);
        }
    }

    @Override
    public void setPink(float pink) {
        synchronized (lock) {
            // Stored first so that onDraw can apply it to a Custom filter built later.
            currentParams.pink = pink;
            if (filter == null || !(filter instanceof CustomBeauty)) {
                return ;
            }

            ((CustomBeauty) filter).setPink(pink);
        }
    }

    @Override
    public void setRosy(float rosy) {
        synchronized (lock) {
            // Stored first so that onDraw can apply it to a Custom filter built later.
            currentParams.rosy = rosy;

            if (filter == null || !(filter instanceof CustomBeauty)) {
                return ;
            }

            ((CustomBeauty) filter).setRosy(rosy);
        }
    }

    @Override
    public void setWhite(float white) {
        synchronized (lock) {
            // Stored first so that onDraw can apply it to a Custom filter built later.
            currentParams.white = white;

            if (filter == null || !(filter instanceof CustomBeauty)) {
                return ;
            }

            ((CustomBeauty) filter).setWhite(white);
        }
    }
}
