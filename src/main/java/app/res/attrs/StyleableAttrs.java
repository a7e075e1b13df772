/*
 * Exposes the generated styleable arrays as public static constants; each holds a reference to its
 * R.styleable array rather than a copy, so the attribute indices generated for that styleable
 * apply to it unchanged.
 */
package app.res.attrs;

import com.pribevel.android.R;

/**
 * The styleable attribute sets the app's custom views read in their constructors; each view
 * reads its attributes by index in the order of its set.
 */
public final class StyleableAttrs {
    /**
     * Names mix two spellings, upper case with underscores and the styleable's own casing; a view
     * must use the constant bound to its own styleable, since an attribute index is only valid
     * within the set it was generated for.
     */
    public static final int[] BANNER_LAYOUT = R.styleable.BannerLayout;
    public static final int[] BLOOD_VOLUME_BAR = R.styleable.BloodVolumeBar;
    public static final int[] CIRCLE_INDICATOR = R.styleable.CircleIndicator;
    public static final int[] CIRCLE_PROGRESS_BAR = R.styleable.CircleProgressBar;
    /**
     * Same array as CIRCLE_INDICATOR, so either name reads identical attributes at identical
     * indices.
     */
    public static final int[] CircleIndicator = R.styleable.CircleIndicator;
    public static final int[] CircleProgressView = R.styleable.CircleProgressView;
    public static final int[] EDGE_TRANSPARENT_VIEW = R.styleable.EdgeTransparentView;
    public static final int[] FADING_EDGE_LAYOUT = R.styleable.FadingEdgeLayout;
    public static final int[] FBUTTON = R.styleable.FButton;
    public static final int[] FixScaleHolderView = R.styleable.FixScaleHolderView;
    public static final int[] GRADIENT_PROGRESS_BAR = R.styleable.GradientProgressBar;
    public static final int[] HOME_TITLE_BAR = R.styleable.HomeTitleBar;
    public static final int[] MsgView = R.styleable.MsgView;
    public static final int[] NONO_RICH_TEXT_VIEW = R.styleable.NonoRichTextView;
    public static final int[] PROGRESS_BUTTON = R.styleable.ProgressButton;
    public static final int[] PlaybackTextureController = R.styleable.PlaybackTextureController;
    public static final int[] QR_COVER_VIEW = R.styleable.QRCoverView;
    public static final int[] RECYCLER_VIEW_BANNER = R.styleable.RecyclerViewBanner;
    public static final int[] ROUND_ANGLE_FRAME_LAYOUT = R.styleable.RoundAngleFrameLayout;
    public static final int[] RearFirstLinearlayout = R.styleable.RearFirstLinearlayout;
    public static final int[] RectCircleImageView = R.styleable.RectCircleImageView;
    public static final int[] STROKED_TEXT_VIEW = R.styleable.StrokedTextView;
    public static final int[] TagView = R.styleable.TagView;
    public static final int[] VipAvatarView = R.styleable.VipAvatarView;
    public static final int[] XCircleIndicator = R.styleable.XCircleIndicator;
    /**
     * Bound to a styleable distinct from CircleProgressView's, with its own attribute indices.
     */
    public static final int[] circle_progress_view = R.styleable.circle_progress_view;

    /**
     * The private constructor keeps the class from being instantiated, leaving only its static
     * arrays.
     */
    private StyleableAttrs() {
    }
}
