package com.ixvivel.android.modules.gamelive.scan_qrcode.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the camera QR-code scanner view (the camera is a device this build has none of):
 * it keeps its listeners, interval and camera/scan state as the screens drive them, asks the
 * permission checker before opening the camera, and since no camera frame ever arrives it reports
 * no scan.
 */
public class QRCodeScannerView extends FrameLayout {

    /** Told of each decoded code and of decoding errors. */
    public interface ScanCallback {
        void onScanSuccess(String result, PointF[] points);

        void onScanError(Exception e);
    }

    /** Told of each decoded code. */
    public interface OnScanListener {
        void onScanResult(String result, PointF[] points);
    }

    /** Whether the camera may be opened now. */
    public interface PermissionChecker {
        boolean checkPermission();
    }

    private ScanCallback scanCallback;
    private OnScanListener scanListener;
    private PermissionChecker permissionChecker;
    private long scanIntervalMs;
    private boolean cameraOpen;
    private boolean scanning;

    public QRCodeScannerView(Context context) {
        super(context);
    }

    public QRCodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanCallback(ScanCallback callback) {
        this.scanCallback = callback;
    }

    public void setScanCallback(OnScanListener listener) {
        this.scanListener = listener;
    }

    public void setPermissionChecker(PermissionChecker checker) {
        this.permissionChecker = checker;
    }

    /** Least time between two reported codes. */
    public void setScanInterval(long intervalMs) {
        this.scanIntervalMs = intervalMs;
    }

    public long getScanInterval() {
        return scanIntervalMs;
    }

    /** Opens the camera when the permission checker allows it (or there is none). */
    public void openCamera() {
        cameraOpen = permissionChecker == null || permissionChecker.checkPermission();
    }

    public void startCamera() {
        openCamera();
    }

    public void resumeCamera() {
        openCamera();
    }

    public void stopCamera() {
        cameraOpen = false;
        scanning = false;
    }

    /** Opens the camera and starts scanning. */
    public void start() {
        openCamera();
        startScan();
    }

    public void startScan() {
        scanning = cameraOpen;
    }

    public void resumeScan() {
        startScan();
    }

    public void stopScan() {
        scanning = false;
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }

    public boolean isScanning() {
        return scanning;
    }
}
