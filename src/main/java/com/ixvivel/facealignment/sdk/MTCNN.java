/*
 * Detects face boxes with cascaded TensorFlow Lite models. detectFaces runs the proposal network
 * over the caller's image pyramid and squares the surviving boxes. It then scores 24×24 crops of
 * the full-size image with the refinement network and returns those boxes after squaring them
 * again. Each stage works on the same Box objects in place, writing score, regression offsets and
 * a deleted flag, then applies thresholds, non-maximum suppression and calibrate before
 * Utils.updateBoxes builds the vector for the next stage. Interpreters and PNet input buffers are
 * built once in the constructor and reused by every call, and lastProcessTime is overwritten by
 * each detection.
 */
package com.ixvivel.facealignment.sdk;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.tensorflow.lite.Interpreter;

public class MTCNN {

    private final static String TAG = "MTCNN";
    private ByteBuffer[] imgData_list = new ByteBuffer[]{null};
    /**
     * Pyramid step: PNet divides the face size g by this after each stage, so with 0.4 the tested
     * size grows 2.5 times per stage, e.g. 20, 50, 125.
     */
    private float factor = 0.4f;
    /**
     * Fixed PNet input height and width per stage. PNetForward writes exactly WIDTH×HEIGHT×3
     * floats whatever the bitmap size, and loadModel sizes the buffer as 4 × 46 × 26 × 3 = 14352
     * bytes.
     */
    private final static int[] HEIGHT_list = new int[] {46};
    private final static int[] WIDTH_list = new int[] {26};
    private final static String[] PNET_MODEL_FILE_list = new String[] {"pnet.tflite"};
    private final static String  RNET_MODEL_FILE = "quantized_rnet.tflite";
    private final static String  ONET_MODEL_FILE = "quantized_onet.tflite";

    /**
     * Per-stage face scores: PNet turns cells scoring above its value into boxes, while RNet and
     * ONet mark boxes scoring below theirs as deleted.
     */
    private float PNetThreshold = 0.2f;
    private float RNetThreshold = 0.1f;
    private float ONetThreshold = 0.1f;

    public long lastProcessTime;

    /**
     * Overlap levels at which nms marks the lower-scoring box: first within each pyramid stage,
     * then across all stages, then after RNet and after ONet.
     */
    private float PNetThreshold_nms=0.1f;
    private float PNetThreshold_nms2=0.1f;
    private float RNetThreshold_nms=0.01f;
    private float ONetThreshold_nms=0.02f;

    /**
     * One PNet interpreter per entry of PNET_MODEL_FILE_list, indexed by pyramid stage together
     * with imgData_list.
     */
    private Interpreter[] PNetInference_list = new Interpreter[]{null};
    private Interpreter RNetInference;
    private Interpreter ONetInference;

    public MTCNN(String modelFolder) {
        loadModel(modelFolder);
    }

    /**
     * Builds one interpreter and one native-order direct input buffer per PNet model, then the
     * RNet and ONet interpreters. Any exception is logged and false is returned, leaving the
     * interpreters not yet built as null.
     */
    private boolean loadModel(String modelFolder) {
        try {

            for (int i = 0 ; i < PNetInference_list.length; i++) {
                PNetInference_list[i] = new Interpreter(loadModelFile(modelFolder, PNET_MODEL_FILE_list[i]));
                imgData_list[i] = ByteBuffer.allocateDirect(4 * HEIGHT_list[i] * WIDTH_list[i] * 3);
                imgData_list[i].order(ByteOrder.nativeOrder());
            }
            RNetInference = new Interpreter(loadModelFile(modelFolder, RNET_MODEL_FILE));
            ONetInference = new Interpreter(loadModelFile(modelFolder, ONET_MODEL_FILE));

            FALog.d("Facenet", "[*]load model success");
            return true;
        } catch (Exception e) {
            FALog.e("Facenet", "[*]load model failed" + e);
            return false;
        }
    }

    /**
     * Maps the whole model file read-only. The mapping stays usable after try-with-resources
     * closes the stream, because a mapped buffer does not depend on its channel staying open.
     */
    private MappedByteBuffer loadModelFile(String modelFolder, String model) throws IOException {
        String filename = modelFolder + "/" + model;
        try (FileInputStream is = new FileInputStream(filename)) {
            FileChannel fc = is.getChannel();
            return fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
        }
    }

    /**根据人脸的检测框对原图进行缩放/截取，并转变成一维FLOAT数组格式
     * dst 图像固定大小
     * */
    private void crop_and_resize(Bitmap src, Box box, int dst, float[] n_img, boolean use_gray){
        // Uses one factor, dst over the box width, on both axes. A square box of width 96 with dst
        // 48 gives 0.5 and a 48×48 bitmap.
        Matrix m = new Matrix();
        float len = dst * 1.0f / box.width();
        m.postScale(len,len);
        // The box must lie inside src, since createBitmap reads the region left, top, width,
        // height from it.
        Bitmap tp =  Bitmap.createBitmap(src, box.left(), box.top(),box.width(),box.height(),m,true);

        int[] pixels = new int[dst * dst];
        int bytes= tp.getRowBytes()*tp.getHeight(); //计算Bitmap的pixel数组的大小
        ByteBuffer buf= ByteBuffer.allocate(bytes);
        tp.copyPixelsToBuffer(buf);
        byte[] byteArray= buf.array();

        // Each raw byte, read unsigned as 0–255, is mapped to (v − 127.5)/128 and written to three
        // consecutive slots of n_img. For example, 255 gives about 0.996 and 0 gives about −0.996.
        for(int i = 0 ; i < byteArray.length ; i++){
            int pixel = pixels[i];
            int value = 255 & byteArray[i];

            if(use_gray){
                float value_r = (value - 127.5f) / 128.0f;
                float value_g = (value - 127.5f) / 128.0f;
                float value_b = (value - 127.5f) / 128.0f;

                n_img[i*3] = value_r;
                n_img[i*3+1] = value_g;
                n_img[i*3+2] = value_b;
            }else{
                float value_r = (value - 127.5f) / 128.0f;
                float value_g = (value - 127.5f) / 128.0f;
                float value_b = (value - 127.5f) / 128.0f;

                n_img[i*3] = value_r;
                n_img[i*3+1] = value_g;
                n_img[i*3+2] = value_b;
            }
        }

    }

    /**检测框转变为长宽一致的正方体*/
    private void square_limit(Vector<Box> boxes, int w, int h){
        // Squares each box before limiting it with the image width and height, so the limit
        // applies to the squared shape.
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).toSquareShape();
            boxes.get(i).limit_square(w, h);
        }
    }

    /**
     * Applies each box's stored bbr offsets through calibrate. PNet and RNet call this after nms,
     * so their suppression compares the uncalibrated boxes.
     */
    private void BoundingBoxReggression(Vector<Box> boxes){
        for(int i = 0 ; i < boxes.size();i++){
            boxes.get(i).calibrate();
        }
    }

    /**
     * Refinement on 48×48 crops: packs every crop into one flat array and runs ONetForward to set
     * scores, offsets and landmarks. It then marks boxes under ONetThreshold, calibrates, and
     * suppresses with the smaller-area overlap; unlike RNet, calibration here precedes nms.
     */
    private Vector<Box> ONet(Bitmap src, Vector<Box> Rnet_boxes){
        //set input
        int num_box = Rnet_boxes.size();
        float[] ONet_out = new float[48*48*3*num_box];
        // 6912 = 48×48×3 floats, one crop, reused for every box.
        float[] n_img = new float[6912];
        int idx = 0;
        for(int i = 0;i<num_box;i++){
            crop_and_resize(src, Rnet_boxes.get(i),48, n_img, useGray);

            // Each crop passes through Utils.flip_diag with its 48×48×3 shape before being
            // appended, so ONet_out holds the crops back to back in that order.
            Utils.flip_diag(n_img, 48, 48, 3);
            for(int k  = 0;k<n_img.length;k++){
                ONet_out[idx] = n_img[k];
                idx++;
            }
        }
        //doInference
        long startTime= System.currentTimeMillis();
        ONetForward(ONet_out, Rnet_boxes);
        long endTime=System.currentTimeMillis();
        FALog.i("MTCNN_Detect","ONet Inference Time:" + Long.toString(endTime-startTime));
        for(int i = 0; i < num_box;i++){
            if(Rnet_boxes.get(i).score < ONetThreshold){
                Rnet_boxes.get(i).deleted = true;
            }
        }
        BoundingBoxReggression(Rnet_boxes);
        nms(Rnet_boxes, ONetThreshold_nms, "Min");

        return Utils.updateBoxes(Rnet_boxes);
    }

    /**
     * Runs the model once per box, copying that box's 6912 floats into a fresh native-order
     * buffer. Output 0 is a pair whose second entry becomes the score, output 1 holds four
     * regression offsets, and output 2 holds ten landmark values, five x fractions then five y
     * fractions.
     */
    private void ONetForward(float[] data,Vector<Box> boxes){
        int inputSize = data.length/48/48/3;
        for(int i = 0 ; i < inputSize;i++){
            Map<Integer, Object> outputMap = new HashMap<>();
            float[][] prob = new float[1][2];
            float[][] bbox = new float[1][4];
            float[][] landmark = new float[1][10];

            outputMap.put(0, prob);
            outputMap.put(1, bbox);
            outputMap.put(2, landmark);

            ByteBuffer input = ByteBuffer.allocateDirect(48*48*3*(Float.SIZE/Byte.SIZE));
            input.order(ByteOrder.nativeOrder());
            for(int j = 0 ; j < 48*48*3;j++){
                float f = data[i * 48*48*3 + j];
                input.putFloat(f);
            }
            Object[] inputArray = {input};

            ONetInference.runForMultipleInputsOutputs(inputArray, outputMap);

            boxes.get(i).score = prob[0][1];

            for(int j = 0 ; j < 4;j++){
                boxes.get(i).bbr[j] = bbox[0][j];
            }

            // Landmarks are fractions of the box: with left 100, width 50 and landmark[0][0] =
            // 0.3, x = 100 + (int)15.0 = 115. y uses entry j+5 with top and height.
            for(int j = 0 ; j < 5;j++){
                int x = boxes.get(i).left() + (int)(landmark[0][j]*boxes.get(i).width());
                int y = boxes.get(i).top()+(int)(landmark[0][j+5]*boxes.get(i).height());
                boxes.get(i).landmark[j]=new Point(x,y);
            }
        }
    }

    /**
     * Runs PNet on pyramid entries 1, 2, … while the face size g stays within the shorter side of
     * entry 0, which is never fed to PNet. The pyramid needs an entry for every stage reached, and
     * stage also indexes PNetInference_list and imgData_list.
     */
    private Vector<Box> PNet(Bitmap[] img_pyramid, int minFaceSize){
        int minl = Math.min(img_pyramid[0].getWidth(), img_pyramid[0].getHeight());
        Vector<Box> total_boxes = new Vector<Box>();
        // create scale pyramid
        float g = minFaceSize;
        int stage=0;
        while(g <= minl){
            // PNet works on 12-pixel cells, so scale maps face size g to 12; g = 24 gives 0.5.
            float scale = 12.0f/g;
            int height= img_pyramid[stage + 1].getHeight();
            int width = img_pyramid[stage + 1].getWidth();
            FALog.v("resize_image","resize_image:" + Integer.toString(width) + "," + Integer.toString(height));

            //PNET的输入宽w和高h随着g不断变化，输出为(h /2-5)*(w /2-5)
            float[][] p_reg_out   = new float[(int)(Math.ceil((height)*0.5 - 5.0)+0.5)][(int)(Math.ceil((width)*0.5 - 5.0)+0.5)];
            // For the 46×26 input this gives 18 rows by 8 columns; the +0.5 only rounds before the
            // int cast.
            float[][][] boxes_out= new float[(int)(Math.ceil((height)*0.5 - 5.0)+0.5)][(int)(Math.ceil((width)*0.5 - 5.0)+0.5)][4];

            long startTime = System.currentTimeMillis();
            PNetForward(img_pyramid[stage + 1], p_reg_out, boxes_out, stage);
            long endTime = System.currentTimeMillis();
            FALog.i("MTCNN_Detect", "PNet Inference Time:" + Long.toString(endTime - startTime));

            Vector<Box> boxes = new Vector<Box>();
            // Cells scoring above PNetThreshold become boxes in full-image coordinates, carrying
            // their four regression values.
            generateBoxes(p_reg_out, boxes_out, scale, PNetThreshold,boxes);

            // Suppresses within this stage first, so only survivors are merged into total_boxes.
            nms(boxes, PNetThreshold_nms, "Union");

            //update
            for(int i = 0; i < boxes.size();i++){
                if(!boxes.get(i).deleted){
                    total_boxes.addElement(boxes.get(i));
                }
            }
            g/=factor;
            stage += 1;
        }
        //最后合并了一把
        nms(total_boxes, PNetThreshold_nms2, "Union");
        // Calibration follows the cross-stage nms above, so that suppression compared the raw cell
        // boxes.
        BoundingBoxReggression(total_boxes);

        return Utils.updateBoxes(total_boxes);
    }

    /**
     * Normalizes the bitmap and copies WIDTH×HEIGHT pixels into the stage's reused buffer. It then
     * runs the stage model and unpacks the two outputs into reg with Utils.expandProb and into
     * boxes_reg with Utils.expand. It always returns 0.
     */
    private int PNetForward(Bitmap bitmap, float[][] reg, float[][][] boxes_reg, int bitmap_index){
        // Outputs are shaped width-first as [1, ceil(W/2−5), ceil(H/2−5), channels]; 26×46 gives
        // [1, 8, 18, 2] and [1, 8, 18, 4]. flip_diag is applied with these dimensions before the
        // data is expanded into PNet's height-first arrays.
        int[] p_reg_dim = new int[]{1,(int)Math.ceil((bitmap.getWidth())*0.5 - 5.0),(int)Math.ceil((bitmap.getHeight())*0.5 - 5.0),2};
        int[] boxes_reg_dim = new int[]{1,(int)Math.ceil((bitmap.getWidth())*0.5 - 5.0),(int)Math.ceil((bitmap.getHeight())*0.5 - 5.0),4};
        float[][][][] prob1 = new float[p_reg_dim[0]][p_reg_dim[1]][p_reg_dim[2]][p_reg_dim[3]];
        float[][][][] boxex = new float[boxes_reg_dim[0]][boxes_reg_dim[1]][boxes_reg_dim[2]][boxes_reg_dim[3]];
        //set input
        float[] p_img = normalizeImage(bitmap, useGray);

        Map<Integer,Object> outputMap = new HashMap<>();
        outputMap.put(0,prob1);
        outputMap.put(1,boxex);

        // Resets the position so the puts below start at 0 and overwrite the previous call's data.
        imgData_list[bitmap_index].rewind();
        long startTime=System.currentTimeMillis();
        // The outer loop runs over x and the inner over y, so the buffer is filled column by
        // column from the row-major p_img. Because the index (j·W + i)·3 uses WIDTH_list, p_img
        // must hold at least that many columns per row.
        for (int i = 0; i < WIDTH_list[bitmap_index]; ++i) {
            for (int j = 0; j < HEIGHT_list[bitmap_index]; ++j) {
                imgData_list[bitmap_index].putFloat(p_img[(j * WIDTH_list[bitmap_index] + i) * 3 + 0]);
                imgData_list[bitmap_index].putFloat(p_img[(j * WIDTH_list[bitmap_index] + i) * 3 + 1]);
                imgData_list[bitmap_index].putFloat(p_img[(j * WIDTH_list[bitmap_index] + i) * 3 + 2]);
            }
        }
        long endTime=System.currentTimeMillis();
        FALog.v("MTCNN_Detect","img_data:" + Long.toString(endTime-startTime));
        Object[] inputArray = {imgData_list[bitmap_index]};

            PNetInference_list[bitmap_index].runForMultipleInputsOutputs(inputArray,outputMap);


        float[] pnet_out1 =  new float[p_reg_dim[1] * p_reg_dim[2] * p_reg_dim[3]];
        float[] pnet_out2 =  new float[boxes_reg_dim[1] * boxes_reg_dim[2] * boxes_reg_dim[3]];
        Utils.flatten(prob1, pnet_out1);
        Utils.flatten(boxex, pnet_out2);

        Utils.flip_diag(pnet_out1, p_reg_dim[1], p_reg_dim[2], 2);
        Utils.flip_diag(pnet_out2, boxes_reg_dim[1], boxes_reg_dim[2], 4);
        Utils.expand(pnet_out2, boxes_reg);
        Utils.expandProb(pnet_out1, reg);

        return 0;
    }

    /**
     * Refinement on 24×24 crops from the full image: runs RNetForward, marks boxes under
     * RNetThreshold, suppresses by union overlap, then calibrates.
     */
    private Vector<Box> RNet(Bitmap src,Vector<Box> Pnet_boxes){

        int num_box = Pnet_boxes.size();
        float[] RNet_out = new float[24*24*3*num_box];
        // 1728 = 24×24×3 floats, one crop, reused for every box.
        float[] n_img = new float[1728];
        int idx = 0;

        for(int i = 0;i<num_box;i++){
            crop_and_resize(src, Pnet_boxes.get(i), 24, n_img, useGray);


            Utils.flip_diag(n_img, 24, 24, 3);

            for(int k  = 0;k < n_img.length;k++){
                RNet_out[idx] = n_img[k];
                idx++;
            }
        }
        //doInference
        long startTime= System.currentTimeMillis();
        RNetForward(RNet_out, Pnet_boxes);
        long endTime=System.currentTimeMillis();
        FALog.i("MTCNN_Detect","RNet Inference Time:" + Long.toString(endTime-startTime));
        for(int i = 0; i < num_box;i++){
            if(Pnet_boxes.get(i).score < RNetThreshold){
                Pnet_boxes.get(i).deleted = true;
            }
        }
        // Suppression sees pre-calibration coordinates, since BoundingBoxReggression runs
        // afterwards.
        nms(Pnet_boxes, RNetThreshold_nms, "Union");

        BoundingBoxReggression(Pnet_boxes);
        return Utils.updateBoxes(Pnet_boxes);
    }

    /**
     * One inference per box on its 1728 floats; the second entry of output 0 becomes the score and
     * output 1 fills bbr. data must hold 1728 floats for each box in boxes.
     */
    private void RNetForward(float[] data,Vector<Box> boxes){
        int inputSize = data.length/24/24/3;
        FALog.v("RNetDebug","num:" + Integer.toString(inputSize));
        for(int i = 0 ; i < inputSize;i++){
            Map<Integer, Object> outputMap = new HashMap<>();
            float[][] prob = new float[1][2];
            float[][] bbox = new float[1][4];

            outputMap.put(0, prob);
            outputMap.put(1, bbox);
            ByteBuffer input = ByteBuffer.allocateDirect(24*24*3*(Float.SIZE/Byte.SIZE));
            input.order(ByteOrder.nativeOrder());
            for(int j = 0 ; j < 24*24*3;j++){
                float f = data[i * 24 * 24 * 3 + j];
                input.putFloat(f);
            }
            Object[] inputArray = {input};
            RNetInference.runForMultipleInputsOutputs(inputArray, outputMap);

            boxes.get(i).score = prob[0][1] ;
            for(int j = 0 ; j < 4;j++){
                boxes.get(i).bbr[j] = bbox[0][j];
            }
        }
    }

    /**
     * Scales both sides by factor with filtering; 0.5 on a 200×100 bitmap gives 100×50.
     */
    private Bitmap bitmapResize(Bitmap src, float factor){
        int width = src.getWidth();
        int height = src.getHeight();
        Matrix m = new Matrix();
        m.postScale(factor,factor);
        return Bitmap.createBitmap(src, 0, 0, width,height,m,true);
    }

    //calculate normalized pixel value
    private static boolean useGray = true;
    /**
     * Copies the bitmap's raw pixel bytes and maps each unsigned byte v to (v − 127.5)/128,
     * writing it to three consecutive slots. floatValues has w×h×3 entries.
     */
    private float[] normalizeImage(Bitmap bitmap,boolean use_gray) {
        int w = bitmap.getWidth();
        float[] floatValues = new float[w*bitmap.getHeight()*3];

        boolean premultiplied = bitmap.isPremultiplied();
        FALog.v("MTCNN_debug","getPixels:" + bitmap.getHeight()+":"+bitmap.getWidth());
        int bytes= bitmap.getRowBytes()*bitmap.getHeight(); //计算Bitmap的pixel数组的大小
        ByteBuffer buf= ByteBuffer.allocate(bytes);
        bitmap.copyPixelsToBuffer(buf);
        byte[] byteArray= buf.array();
        FALog.i("MTCNN_Detect","byteArray:" + Long.toString(bitmap.getRowBytes()));
        for (int i = 0; i < byteArray.length ; ++i) {


            int value = 255 & byteArray[i];

            if(use_gray){
                float value_r = (value - 127.5f) / 128.0f;
                float value_g = (value - 127.5f) / 128.0f;
                float value_b = (value - 127.5f) / 128.0f;

                floatValues[i * 3 + 0] = value_r;
                floatValues[i * 3 + 1] = value_g;
                floatValues[i * 3 + 2] = value_b;
            }else{
                float value_r = (value - 127.5f) / 128.0f;
                float value_g = (value - 127.5f) / 128.0f;
                float value_b = (value - 127.5f) / 128.0f;

                floatValues[i * 3 + 0] = value_r;
                floatValues[i * 3 + 1] = value_g;
                floatValues[i * 3 + 2] = value_b;
            }
        }

        return floatValues;
    }

    //generate 1D features
    private int generateBoxes(float[][]reg, float[][][]boxes_out,float scale,float threshold,Vector<Box> box){

        // Cell (i, j) covers a 12-pixel window starting at 2·j, 2·i in the scaled image, and
        // dividing by scale maps it back. With scale 0.5, cell (3, 5) gives box 20, 12, 42, 34.
        int stride = 2;
        int cellsize = 12;
        int boxes_dim_0 = reg.length;
        int boxes_dim_1 = reg[0].length;
        //get the detect result
        for(int i = 0 ; i < boxes_dim_0;i++){
            for(int j = 0 ; j < boxes_dim_1;j++){
                float score = reg[i][j];

                // The test is strict, so a score equal to the threshold produces no box.
                if(score > threshold){
                    Box b = new Box();
                    b.score = score;
                    b.box[0] = Math.round((stride * j) / scale);
                    b.box[1] = Math.round((stride * i) / scale);
                    b.box[2] = Math.round((stride * j + cellsize - 1) / scale);
                    b.box[3] = Math.round((stride * i + cellsize -1) /scale);
                    for(int k = 0;k < 4;k++){
                        b.bbr[k] = boxes_out[i][j][k];
                    }
                    box.addElement(b);
                }
            }
        }
        return 0;
    }

    /**
     * Greedy pairwise suppression in list order that marks boxes deleted instead of removing them,
     * skipping pairs already marked. Overlap is measured against the union ("Union") or the
     * smaller area ("Min"); any other method string leaves iou at 0, so nothing is marked.
     */
    private void nms(Vector<Box> boxes, float threshold, String method){
        for(int i = 0; i < boxes.size(); i++){
            Box box = boxes.get(i);
            if(!box.deleted) {
                for (int j = i+1; j < boxes.size();j++){
                    Box box2 = boxes.get(j);
                    if(!box2.deleted) {
                        int x1 = Math.max(box.box[0], box2.box[0]);
                        int y1 = Math.max(box.box[1], box2.box[1]);
                        int x2 = Math.min(box.box[2], box2.box[2]);
                        int y2 = Math.min(box.box[3], box2.box[3]);
                        if (x2 < x1 || y2 <y1){
                            continue;
                        }
                        // Counts pixels inclusively: boxes spanning 0..9 and 5..14 on both axes
                        // overlap in 5×5 = 25.
                        int areaIoU = (x2 - x1 + 1) * (y2 - y1 + 1);
                        float iou = 0f;
                        if(method.equals("Union")){
                            iou = 1.0f * areaIoU / (box.area() + box2.area() - areaIoU);
                        }else if (method.equals("Min")){
                            iou = 1.0f * areaIoU / (Math.min(box.area(),box2.area()));
                            FALog.i("MTCNN","[*]iou="+iou);
                        }
                        if (iou >= threshold){ // delete the one with smaller score
                            // On equal scores the earlier box, box, is the one marked.
                            if (box.score > box2.score){
                                box2.deleted = true;
                            } else {
                                box.deleted = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pyramid entry 0 must be the full-size image: its shorter side bounds the PNet loop, its size
     * is passed to square_limit, and RNet crops from it. The returned boxes are RNet survivors,
     * squared once more.
     */
    public Vector<Box> detectFaces(Bitmap[] image_pyramid, int minFaceSize){

            //pnet
            long startTime= System.currentTimeMillis();
            Vector<Box> pnet_boxes_src = PNet(image_pyramid, minFaceSize);

            long endTime=System.currentTimeMillis();
            FALog.i("MTCNN_Detect","PNet box size:" + Integer.toString(pnet_boxes_src.size()));
            FALog.i("MTCNN_Detect","PNet Detection Time:" + Long.toString(endTime-startTime));

            //rnet
            square_limit(pnet_boxes_src, image_pyramid[0].getWidth(), image_pyramid[0].getHeight());
            Vector<Box> rnet_boxes_src = RNet(image_pyramid[0], pnet_boxes_src);
            long rnettime=System.currentTimeMillis();
            FALog.i("MTCNN_Detect","RNet box size:" + Integer.toString(rnet_boxes_src.size()));
            FALog.i("MTCNN_Detect","RNet Detection Time:" + Long.toString(rnettime - endTime));
            square_limit(rnet_boxes_src, image_pyramid[0].getWidth(), image_pyramid[0].getHeight());
            long onettime=System.currentTimeMillis();
            FALog.i("MTCNN_Detect","ONet box size:" + Integer.toString(rnet_boxes_src.size())); //因为不进行整个的onet了 所以对这个进行修改为rnet

            FALog.i("MTCNN_Detect","ONet Detection Time:" + Long.toString(onettime-rnettime));       //检验时间
            FALog.i("MTCNN_Detect","Picture size:" + Integer.toString(image_pyramid[0].getWidth()) + "," + Integer.toString(image_pyramid[0].getHeight()));

            FALog.i("MTCNN_Detect","Mtcnn Detection Time:" + Long.toString(System.currentTimeMillis() - startTime));
            // Whole-run duration in milliseconds, taken from a second clock read after the log
            // line above.
            lastProcessTime = (System.currentTimeMillis() - startTime);

            return rnet_boxes_src;
    }


}
