package app.live.push.audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/*
头信息	字节数                   	字段   	说明
0-3	4	ChunkID	资源交换文件标识，包含4个字符"RIFF"（小尾方式存储，0x52494646，大尾方式存储0x46464952）
4-7	4	ChunkSize 从下个地址开始到文件末尾的总字节数（计算方法ChunkSize＝36+SubChunk2Size）包含WAVE及后续的字节数,整个文件的长度-8
8-11	4	Format	RIFF文件标识，包含4个字符"WAVE"（小尾方式存储，0x57415645，大尾方式存储0x45415645）
12-15	4	SubChunk1ID    表示"fmt “（小尾方式存储，0x666d7420，大尾方式存储0x20746d66）
16-19	4	SubChunk1Size	定义表示subchunk1（fmt块)的大小，对于linear PCM编码情况，该块大小数值为16（小尾方式存储，0x10000000，大尾方式存储0x00000010）
20-21	2	AudioFormat	编码格式（1 to 65535）（小尾方式存储，0x0100，大尾方式存储0x0001）（1＝linear quantization线性量化，即PCM,8或16位线性量化方式）
22-23	2	NumChannels	声道数（1=mono 单声道 ,2=streo立体声）
24-27	4	sampleRate	采样率
28-31	4	ByteRate	每秒字节数（BitsPerSample*采样率SampleRate*声道数NumChannels/8）
32-33	2	BlockAlign	每采样字节数（BitsPerSample*声道数NumChannels/8）（单位：字节）
34-35	2	BitsPerSample	线性量化编码比特率（8,16,32..）（此处为16）
36-39	4	SubChunk2ID	“data” 作为WAV文件的data部分的说明（小尾方式存储，0x64617461，大尾方式存储0x61746164）
40-43	4	SubChunk2Size	data后面的声音数据字节数（NumChannels*BitsPerSample*样本的数量/8） 此处SubChunk2Size = ChunkSize - 36
 */
public class WavHeader {

    /**
     * toBytes writes the fields in declaration order. Changing their types changes the header
     * size, which must stay 44 bytes for mergePcmFiles to accept it.
     */
    public final char[] riffId = { 'R', 'I', 'F', 'F' }; // RIFF
    public int chunkSize;     // RIFF Chunk Size
    public char[] waveId = { 'W', 'A', 'V', 'E' }; // WAVE
    public char[] fmtId = { 'f', 'm', 't', ' ' }; // fmt

    public int fmtChunkSize; // Size of the format chunk
    public short audioFormat; // Audio format 1=PCM,6=mulaw,7=alaw, 257=IBM
    // Mu-Law, 258=IBM A-Law, 259=ADPCM
    public short numChannels;  // Number of channels 1=Mono 2=Stereo
    public int sampleRate; // Sampling Frequency in Hertz
    public int byteRate;
    public short blockAlign;
    public short bitsPerSample;

    public char[] dataId = { 'd', 'a', 't', 'a' }; // DATA
    public int dataSize; // Number of bytes in data.

    public WavHeader() {
    }

    /**
     * Four 4-char tags, five ints and four shorts give 16 + 20 + 8 = 44 bytes.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeChars(header,riffId);
        writeInt(header, chunkSize);
        writeChars(header, waveId);
        writeChars(header, fmtId);
        writeInt(header, fmtChunkSize);
        writeShort(header, audioFormat);
        writeShort(header, numChannels);
        writeInt(header, sampleRate);
        writeInt(header, byteRate);
        writeShort(header, blockAlign);
        writeShort(header, bitsPerSample);
        writeChars(header,dataId);
        writeInt(header,dataSize);
        header.flush();

        byte[] wavheader = header.toByteArray();
        header.close();
        return wavheader;
    }

    /**
     * Little-endian with the low byte first; for example, 16 becomes 0x10 0x00.
     */
    private void writeShort(ByteArrayOutputStream output, int value) throws IOException {
        byte[] short_to_byte = new byte[2];
        short_to_byte[1] = (byte)((value << 16) >> 24);
        short_to_byte[0] = (byte)((value << 24) >> 24);
        output.write(short_to_byte);
    }

    /**
     * Little-endian as WAV requires; for example, 0x12345678 is written as 78 56 34 12.
     */
    private void writeInt(ByteArrayOutputStream output, int value) throws IOException {
        byte[] int_to_byte = new byte[4];
        int_to_byte[3] = (byte)(value >> 24);
        int_to_byte[2] = (byte)((value << 8) >> 24);
        int_to_byte[1] = (byte)((value << 16) >> 24);
        int_to_byte[0] = (byte)((value << 24) >> 24);
        output.write(int_to_byte);
    }

    /**
     * Writes the low 8 bits of each char, one byte per char.
     */
    private void writeChars(ByteArrayOutputStream output, char[] chars) {
        for(int i = 0 ; i < chars.length; i++){
            output.write((int) chars[i]);
        }
    }

}
