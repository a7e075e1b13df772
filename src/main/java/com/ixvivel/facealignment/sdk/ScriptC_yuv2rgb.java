/*
 * Wraps a RenderScript script loaded from a raw resource: it mirrors the script's five globals on
 * the Java side and launches its one kernel over an output allocation. Each set_ method first
 * pushes the value into the script with setVar at that global's fixed slot, then caches it in a
 * field. The matching get_ returns the cached field and does not read back from the script. The
 * four u32 setters share one FieldPacker and are synchronized, so reset and addU32 calls from
 * different threads cannot interleave on it.
 */
package com.ixvivel.facealignment.sdk;

import android.content.res.Resources;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;

public class ScriptC_yuv2rgb extends ScriptC {
    // Constructor
    public  ScriptC_yuv2rgb(RenderScript rs) {
        // Looks up the raw resource named "yuv2rgb" in the app's own package. getIdentifier
        // returns 0 when no such resource exists.
        this(rs,
                rs.getApplicationContext().getResources(),
                rs.getApplicationContext().getResources().getIdentifier(
                        "yuv2rgb", "raw",
                        rs.getApplicationContext().getPackageName()));
    }


    public void forEach_YUV2RGB(Allocation aout) {
        // Null launch options make the kernel run over every cell of aout.
        forEach_YUV2RGB(aout, (Script.LaunchOptions) null);
    }

    /**
     * Each *_VAR_INDEX is the global's slot in the script. Both setVar and createFieldID address
     * globals by this slot, so it must match the script's order of globals (slots 0 to 4 here).
     */
    private static final int GH_VAR_INDEX = 2;
    public Script.FieldID getFieldID_gH() {
        return createFieldID(GH_VAR_INDEX, null);
    }

    private static final int GW_VAR_INDEX = 1;
    public Script.FieldID getFieldID_gW() {
        return createFieldID(GW_VAR_INDEX, null);
    }

    private static final int GX_VAR_INDEX = 3;
    public Script.FieldID getFieldID_gX() {
        return createFieldID(GX_VAR_INDEX, null);
    }

    private static final int GY_VAR_INDEX = 4;
    public Script.FieldID getFieldID_gY() {
        return createFieldID(GY_VAR_INDEX, null);
    }

    private static final int GYUV_VAR_INDEX = 0;
    public Script.FieldID getFieldID_gYUV() {
        return createFieldID(GYUV_VAR_INDEX, null);
    }
    /**
     * Slot 1 is the same kernel slot that forEach_YUV2RGB launches.
     */
    public Script.KernelID getKernelID_YUV2RGB() {
        return createKernelID(1, 58, null, null);
    }

    /**
     * Returns the last value passed to set_gH, or 0 before any call, since the getters never query
     * the script.
     */
    public long get_gH() {
        return gH;
    }
    public long get_gW() {
        return gW;
    }
    public long get_gX() {
        return gX;
    }
    public long get_gY() {
        return gY;
    }
    public Allocation get_gYUV() {
        return gYUV;
    }
    public synchronized void set_gH(long v) {
        // The packer is created once and rewound on later calls. Without reset, a second addU32
        // would run past its 4-byte buffer.
        if (u32FieldPacker!=null) {
            u32FieldPacker.reset();
        } else {
            u32FieldPacker = new FieldPacker(4);
        }
        // Packs v as an unsigned 32-bit value, so only 0 to 4294967295 fit even though the
        // parameter is a long.
        u32FieldPacker.addU32(v);
        setVar(GH_VAR_INDEX, u32FieldPacker);
        gH = v;
    }
    public synchronized void set_gW(long v) {
        if (u32FieldPacker!=null) {
            u32FieldPacker.reset();
        } else {
            u32FieldPacker = new FieldPacker(4);
        }
        u32FieldPacker.addU32(v);
        setVar(GW_VAR_INDEX, u32FieldPacker);
        gW = v;
    }
    public synchronized void set_gX(long v) {
        if (u32FieldPacker!=null) {
            u32FieldPacker.reset();
        } else {
            u32FieldPacker = new FieldPacker(4);
        }
        u32FieldPacker.addU32(v);
        setVar(GX_VAR_INDEX, u32FieldPacker);
        gX = v;
    }
    public synchronized void set_gY(long v) {
        if (u32FieldPacker!=null) {
            u32FieldPacker.reset();
        } else {
            u32FieldPacker = new FieldPacker(4);
        }
        u32FieldPacker.addU32(v);
        setVar(GY_VAR_INDEX, u32FieldPacker);
        gY = v;
    }
    /**
     * An allocation is bound directly by reference and needs no packer.
     */
    public synchronized void set_gYUV(Allocation v) {
        setVar(GYUV_VAR_INDEX, v);
        gYUV = v;
    }

    public void forEach_YUV2RGB(Allocation aout, Script.LaunchOptions sc) {
        // check aout
        if (!aout.getType().getElement().isCompatible(u8x4Element)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // Launches kernel slot 1 with no input allocation and no extra parameters, writing into
        // aout.
        forEach(1, (Allocation) null, aout, (FieldPacker) null, sc);
    }

    // Values of the rs globals
    private long gH;
    private long gW;
    private long gX;
    private long gY;
    private Allocation gYUV;

    // constructor
    public ScriptC_yuv2rgb(RenderScript rs, Resources resources, int id) {
        // The superclass loads the script from the given resource id. The Element objects are then
        // created once per instance and reused, for example by the type check in forEach_YUV2RGB.
        super(rs, resources, id);
        allocationElement = Element.ALLOCATION(rs);
        u32Element = Element.U32(rs);
        u8x4Element = Element.U8_4(rs);
    }

    private static final String RESOURCE_NAME = "yuv2rgb";
    private static final int YUV2RGB_KERNEL_INDEX = 1;
    private Element allocationElement;
    private Element u32Element;
    private Element u8x4Element;

    /**
     * Created lazily by the first u32 setter and then shared by all four.
     */
    private FieldPacker u32FieldPacker;
    private FieldPacker allocationFieldPacker;
}
