/*
 * Scores facial-part patches with one TensorFlow Lite model per part, in the order of
 * PART_VALIDATOR_MODEL_PATHS: left contour, mouth, right contour, left eye, right eye. The
 * constructor loads the first num_part models and one direct buffer per part. ValidatorInference
 * feeds each grayscale patch as raw 0–255 floats and fills a num_part×3 scores array; for parts 3
 * and 4 it also keeps a third model output for getFERScore. Both arrays are fields overwritten by
 * each call and returned as is, so getFERScore reflects the latest ValidatorInference.
 */
package com.ixvivel.facealignment.sdk;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

import org.tensorflow.lite.Interpreter;

public class PartValidator {
    private final static String TAG = "TfLitePartValidatorDemo";

    /**
     * Array position sets the part index, so num_part may be at most 5.
     */
    private final static String[] PART_VALIDATOR_MODEL_PATHS = {
            "quantized_contour_left.tflite",
            "quantized_mouth.tflite",
            "quantized_contour_right.tflite",
            "quantized_eye_left.tflite",
            "quantized_eye_right.tflite"
    };

    private Interpreter[] part_validator_tflites;
    private float[][] scores;
    private float[] ferScores;
    private ByteBuffer[] imgData_list;
    /**
     * Per-instance part count and patch size, set by the constructor.
     */
    private int num_part,partSize;

    /**
     * A model that cannot be loaded is logged and thrown on as an IllegalStateException, so no
     * validator with null interpreters is handed out.
     */
    public PartValidator(String modelFolder, int num_part, int part_size) {
        try{
            this.num_part = num_part;
            this.partSize = part_size;
            part_validator_tflites = new Interpreter[num_part];

            imgData_list = new ByteBuffer[num_part];
            // Per part: the two values of output 0, then the single value of output 1.
            scores = new float[num_part][3];
            ferScores = new float[2];

            for (int i=0; i<num_part; i++) {
                part_validator_tflites[i] = new Interpreter(loadModelFile(modelFolder, PART_VALIDATOR_MODEL_PATHS[i]));
                ByteBuffer tmp_data = ByteBuffer.allocateDirect(4 * partSize * partSize);
                tmp_data.order(ByteOrder.nativeOrder());
                imgData_list[i] = tmp_data;
            }

        } catch(Exception ex){
            FALog.d(TAG, ex.toString());
            throw new IllegalStateException(ex);
        }
    }
    private MappedByteBuffer loadModelFile(String modelFolder, String model) throws IOException {
        String filename = modelFolder + "/" + model;
        // The mapped buffer stays usable after the stream and channel close, since a mapping does
        // not depend on its channel.
        try (FileInputStream is = new FileInputStream(filename); FileChannel fc = is.getChannel()) {
            return fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
        }
    }

    /**
     * gray_patches[i] must hold at least partSize² bytes in row-major order. Bytes are read
     * unsigned, so 0xFF becomes 255.0, with no normalization. Each part gets a fresh native-order
     * direct buffer of 4·partSize² bytes.
     */
    public float[][] ValidatorInference(byte[][] gray_patches){
        float[] tmp_fer_result = new float[2];

        for (int i=0; i<num_part; i++){
            imgData_list[i].rewind();
            imgData_list[i] = ByteBuffer.allocateDirect(4 * partSize * partSize);
            imgData_list[i].order(ByteOrder.nativeOrder());

            for (int j = 0; j <partSize ; j++) {
                for (int k = 0; k <partSize ; k++) {
                    float value = gray_patches[i][j * partSize + k] & 0xff;
                    imgData_list[i].putFloat(value);
                }
            }
            float[][] scores_inter = new float[1][1];
            float[][] score_ = new float[1][2];
            float[][] fer_tmp = new float[1][1];

            Map<Integer, Object> outputMap = new HashMap<>();
            outputMap.put(0, score_);
            outputMap.put(1, scores_inter);
            // Only the models at indices 3 and 4 get output 2 mapped.
            if (i>=3){
                outputMap.put(2, fer_tmp);
            }

            Object[] inputArray = {imgData_list[i]};

            part_validator_tflites[i].runForMultipleInputsOutputs(inputArray,outputMap);

            scores[i][0] = score_[0][0];
            scores[i][1] = score_[0][1];
            scores[i][2] = scores_inter[0][0];

            if (i>=3){
                // i − 3 maps parts 3 and 4 to slots 0 and 1; slots whose part was not run stay 0.
                tmp_fer_result[i-3] = fer_tmp[0][0];
            }
        }
        ferScores[0] = tmp_fer_result[0];
        ferScores[1] = tmp_fer_result[1];

        // Guards the logging so scores[3] and scores[4] are read only when those parts exist.
        if (num_part > 3) {
            FALog.d(TAG, "eye_left: fer:" + Float.toString(ferScores[0]) + ", score:" + Float.toString(scores[3][2]));
        }
        if (num_part > 4) {
            FALog.d(TAG, "eye_right: fer:" + Float.toString(ferScores[1]) + ", score:" + Float.toString(scores[4][2]));
        }

        return scores;
    }

    public float[] getFERScore(){
        return ferScores;
    }
}
