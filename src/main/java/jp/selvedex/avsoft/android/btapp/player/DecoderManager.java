/*
 * Runs audio decoding in a fixed set of numbered slots, each holding its own extractor, codec,
 * gate, worker thread and flags in parallel arrays indexed by slot. The constructor records the
 * device's audio codec types. startDecode claims a slot, checks the file against those types and
 * against channel and rate limits, and prepares one of three sinks chosen by DecodeTarget: the
 * native player, the analyzer, or a temp PCM file. It then configures the codec and starts a
 * DecodeThread. setNativeInterface must be called first, since it creates the gates and resets
 * slot state.
 */
package jp.selvedex.avsoft.android.btapp.player;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.selvedex.avsoft.android.btapp.common.AppLog;
import jp.selvedex.avsoft.android.btapp.musicfeature.Analyzer;

public class DecoderManager {

    /** Logger */
    static final String TAG = DecoderManager.class.getSimpleName();

    private static DecoderManager instance = null;

    /**
     * Slot count; the constructor keeps 4 unless given a positive value, and every per-slot array
     * is sized from it. startDecode, isDecoding and controlPlayback return -1 or false for slot
     * numbers at or above it.
     */
    private int maxDecoders = 4;
    /**
     * Shared by all slots: startDecode sets it from the source format, and for Player decodes
     * probeDecoder overwrites it with the codec's output channel count.
     */
    private int channelCount;

    /** 解析用 */
    private DataOutputStream tempOutput;
    /**
     * Built by setTempDir; each decode whose target is neither Player nor Analyzer opens this file
     * fresh and rewrites it.
     */
    private String tempFilePath;
    /**
     * Seconds of PCM to capture into the temp file: startDecode sets tempSize to rate × channels ×
     * 2 bytes × 5, so 44100 Hz stereo gives 882000 bytes.
     */
    private int tempFactor = 5;
    /**
     * Running byte count for the temp file, reset by startDecode and compared with tempSize in
     * writeTempData.
     */
    private int tempBytesWritten;
    private int tempSize;
    Analyzer analyzer = null;
    /**
     * Output sample rate reported by the probe codec; it keeps its previous value (0 initially)
     * when probeDecoder ends without seeing an output format, and startDecode then rejects
     * anything at or below 22050.
     */
    private double sampleRate = 0;
    /**
     * Each entry is the newline-joined supported-type string of one audio codec, filled once by
     * findAudioCodecs.
     */
    private List supportedTypes = new CopyOnWriteArrayList();

    /** MediaCodec・Thread・DecoderNo対応の配列 */
    MediaExtractor[] sd;
    private MediaFormat[] mf;
    private String[] mine;
    /**
     * 1 while a slot is claimed by startDecode, 0 when free; startDecode and controlPlayback poll
     * until it returns to 0.
     */
    int[] decodeNo;
    MediaCodec[] decoder;
    /**
     * One gate per slot, created in setNativeInterface; the flag setters wake it after changing a
     * flag.
     */
    DecodeGate[] decoderEvent;
    private Runnable[] decoders;
    private Thread[] decThread;
    /**
     * Stop request per slot, written by setDecodeStopped and read back through isDecoding.
     */
    private boolean[] decStop;
    /**
     * Written by setDecodeFlag.
     */
    private Boolean[] decoderStopFlag;
    /**
     * Written by setDecodeActive.
     */
    public Boolean[] decodeStart;
    /** 再生状態 2:再生中 3:一時停止 4:停止 */
    public int[] playState;

    /**
     * Non-positive values keep the default of 4 slots. The gates stay null here, so
     * setNativeInterface must run before any method that wakes a gate.
     */
    public DecoderManager(int maxDecoders){

        // デコーダーを制限したい場合引数に指定する
        if(maxDecoders > 0) {
            this.maxDecoders = maxDecoders;
        }

        // 各配列をデコーダーの個数分に限定する
        decoders = new Runnable[this.maxDecoders];
        sd = new MediaExtractor[this.maxDecoders];
        mf = new MediaFormat[this.maxDecoders];
        mine = new String[this.maxDecoders];
        decoder = new MediaCodec[this.maxDecoders];
        decStop = new boolean[this.maxDecoders];
        decoderStopFlag = new Boolean[this.maxDecoders];
        decThread = new Thread[this.maxDecoders];
        decodeNo = new int[this.maxDecoders];
        decodeStart = new Boolean[this.maxDecoders];
        playState = new int[this.maxDecoders];
        decoderEvent = new DecodeGate[this.maxDecoders];

        // The codec list is read once here; isSupportedMime only consults this snapshot.
        findAudioCodecs();
    }


    /**
     * Set through setNativeInterface; startDecode, controlPlayback and setDecodeStopped call it
     * without a null check.
     */
    public PlayerNativeInterface nativeInterface;

    /**
     * Find audio codecs
     */
    private void findAudioCodecs() {
        // Walks every codec the platform lists and keeps those whose type string starts with
        // "audio".
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);

            String types[] = info.getSupportedTypes();
            // All types of one codec are joined into a single string, and the split on "/" keeps
            // the text before the first slash, so "audio/mp4a-latm" yields "audio" and the codec
            // is kept.
            String type_msg = TextUtils.join("\n  ", types);

            String t[] = type_msg.split("/");
            String type_str = t[0];
            // Codecs whose name contains "amr" are skipped even when they are audio codecs.
            if (type_str.compareTo("audio") == 0) {
                // amrは対象外
                if (info.getName().contains("amr")) {
                    continue;
                }
                // The whole joined string is stored, so isSupportedMime matches a MIME only when
                // it equals this entire entry.
                supportedTypes.add(type_msg);
                AppLog.debug(TAG, type_msg);
                AppLog.debug(TAG, "Name:" + info.getName());
                AppLog.debug(TAG, "is Encoder:" + info.isEncoder());
                // For encoders the types are only logged; nothing beyond the entry above is added.
                if (info.isEncoder()) {
                    for (String type : info.getSupportedTypes()) {
                        AppLog.debug(TAG, type);
                        type.contains("mp4a");
                    }
                }
            }
        }
    }


    /**
     * DECODERファイルの有無をチェック
     */
    private boolean fileExists(String path) {
        // A null or empty path counts as missing.
        if (null == path || path.length() == 0) return false;
        File file = new File(path);
        return file.exists();
    }

    /*
     check if the audio format is supported or not
    */
    private boolean isSupportedMime(String mime) {
        boolean found = false;


        // Linear scan with case-sensitive exact equality; the first match stops the loop.
        for (int i=0; i<supportedTypes.size(); i++) {
            if (mime.compareTo((String)supportedTypes.get(i)) == 0) {
                found = true;
                break;
            }
        }

        return found;
    }


    /**
     * デコード開始
     * @param mode デコード対象(Player/Analyzer/その他)
     * @param No : 使用MediaCodec番号
     * @param filePath : ファイルパス
     * @param initPosition : デコード開始位置(msec) 0以外はシーク
     * @return 使用したデコードNo -1:失敗
     */
    public synchronized int startDecode(
            DecodeTarget mode,
            int No,
            String filePath,
            int initPosition ) {


        // Slot numbers beyond the array size fail immediately.
        if (No >= maxDecoders) {
            return -1;
        }

        // While an earlier decode still claims this slot, the gate is woken and native readiness
        // cleared every 10 ms until decodeNo drops to 0. The object lock is held throughout, so
        // other synchronized calls wait too.
        while (decodeNo[No] == 1) {
            decoderEvent[No].wakeOne();
            nativeInterface.readyDecClear(No);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // All three flags are cleared before reuse; passing false bypasses the null-codec guard in
        // each setter.
        setDecodeFlag(No,false);
        setDecodeActive(No,false);
        setDecodeStopped(No, false);
        int samplingRate = 48000;

        // A missing file fails before the slot is claimed, so nothing needs undoing.
        if(!fileExists(filePath)){
            return -1;
        }
        // From here every failure path releases the extractor and resets decodeNo to 0.
        decodeNo[No] = 1;
        AppLog.debug(TAG, "Get Decode No:" + No);

        // The worker is built now but only started after the codec is configured and running.
        decoders[No] = new DecodeThread(this, No, mode);
        MediaCodec newCodec = null;



        try {

            sd[No] = new MediaExtractor();
            AppLog.debug(TAG, "["+No+"]:"+"File:" + filePath);
            sd[No].setDataSource(filePath);

            // Track 0 is taken as the audio track; its format is reused for probing and for the
            // real codec.
            mf[No] = sd[No].getTrackFormat(0);
            String fs = mf[No].toString();
            AppLog.debug(TAG, "FormatString1 - " + fs);
            mine[No] = mf[No].getString(MediaFormat.KEY_MIME);

            // The AAC profile key is set to 3 on this format, which both the probe codec and the
            // real codec are configured with.
            mf[No].setInteger(MediaFormat.KEY_AAC_PROFILE, 3);

            if (!isSupportedMime(mine[No])) {
                AppLog.error(TAG, "["+No+"]:"+"非対応コーデック："+mine[No]);
                sd[No].release();
                decodeNo[No] = 0;
                return -1;
            }


            // 2chを超える場合は制御を抜ける
            int channels = mf[No].getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // Limits on the source are at most 2 channels and at most 48000 Hz. For example, 44100
            // Hz stereo passes and samplingRate becomes 44100, while 96000 Hz is rejected.
            if (channels > 2) {
                AppLog.error(TAG, "["+No+"]:"+"非対応Ch数："+channels);
                sd[No].release();
                decodeNo[No] = 0;
                return -1;
            } else {
                // 元が48.0kHzを超える場合は制御を抜ける
                samplingRate = 48000;
                double srate = mf[No].getInteger(MediaFormat.KEY_SAMPLE_RATE);
                if (srate > samplingRate) {
                    AppLog.error(TAG, "["+No+"]:"+"非対応Sampling Rate");
                    sd[No].release();
                    decodeNo[No] = 0;
                    return -1;
                } else {
                    samplingRate = (int)srate;
                    AppLog.debug(TAG, "["+No+"]:"+"SamplingRate："+samplingRate);
                }
            }
            // Source channel count; in Player mode probeDecoder replaces it with the decoder's
            // output count.
            channelCount = mf[No].getInteger(MediaFormat.KEY_CHANNEL_COUNT);


            // For Player the probe must run before sampleRate is read, because the probe is what
            // fills sampleRate and channelCount.
            if (mode == DecodeTarget.Player) {
                // Check to see if it works
                if (!probeDecoder(No)) {
                    AppLog.error(TAG, "["+No+"]:"+"非対応コーデック："+mine[No]);
                    sd[No].release();
                    decodeNo[No] = 0;
                    return -1;
                }
                // Local copy of the probe's output rate; a probe that saw no format change leaves
                // the earlier value here.
                double sampleRate = this.sampleRate;

                fs = mf[No].toString();
                AppLog.debug(TAG, "["+No+"]:"+"FormatString2 - " + fs);

                // 出力サンプリングレートが22.05kHz以下の場合は非対応
                if(sampleRate <= 22050){
                    AppLog.error(TAG, "["+No+"]:"+"非対応Sampling Rate");
                    sd[No].release();
                    decodeNo[No] = 0;
                    return -1;
                }

                AppLog.debug(TAG, "["+No+"]:"+"OutSamplingRate："+(int)sampleRate);
                AppLog.debug(TAG, "["+No+"]:"+"OutCh："+channelCount);

                // The native player is told the output rate and channels at 16 bits per sample;
                // createPlayer gets the start position in ms, and a negative result aborts.
                nativeInterface.setAudioInfo(No, sampleRate, channelCount, 16);
                int result = nativeInterface.createPlayer(No, initPosition);
                if (result < 0) { //非対応SampleRate
                    AppLog.error(TAG, "["+No+"]:"+"非対応Sampling Rate");
                    sd[No].release();
                    decodeNo[No] = 0;
                    return -1;
                }
            } else if (mode == DecodeTarget.Analyzer) {
                // The analyzer decode is configured with a 22050 Hz sample-rate key, but the size
                // passed to the analyzer still uses the source rate.
                mf[No].setInteger(MediaFormat.KEY_SAMPLE_RATE, 22050);
                Long result = mf[No].getLong("durationUs");
                // Expected PCM bytes at 16 bits per sample are rate × seconds × channels × 2; for
                // example, 44100 Hz stereo lasting 180 s gives 31,752,000.
                int totalSampleSize = (int) ((double) samplingRate
                        * ((Long)result / 1000000.0)
                        * (double) channelCount
                        * 2.0);
                AppLog.debug(TAG, "Total Size = " + totalSampleSize);
                analyzer.analyzePcm(
                        No,
                        (int)samplingRate,
                        channelCount,
                        16,
                        totalSampleSize,
                        filePath);
            } else {
                // Any other target writes PCM to the temp file, capped at tempSize bytes.
                tempBytesWritten = 0;
                tempSize = (int) samplingRate * channelCount * 2 * tempFactor;
                analyzer.tempDecodeStart();
                // If the file cannot be opened the error is only printed and decoding still
                // starts, with tempOutput left as it was.
                try {
                    tempOutput = new DataOutputStream(
                            new BufferedOutputStream(
                                    new FileOutputStream(tempFilePath)));
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }
            }

            newCodec = MediaCodec.createDecoderByType(mine[No]);
            decoder[No] = newCodec;

            // probeDecoder unselects track 0, so it is selected again here before seeking.
            sd[No].selectTrack(0);
            // Milliseconds become microseconds, so 1500 ms becomes 1,500,000 µs; the extractor
            // moves to the nearest sync sample, so the start can differ slightly from the request.
            long result = initPosition * 1000L;
            sd[No].seekTo(result, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            // Configured with no surface and no crypto, so output comes back in byte buffers.
            decoder[No].configure(mf[No], null, null, 0);
            decoder[No].start();

            String name = "DecodeThread["+No+"]";
            decThread[No] = new Thread(decoders[No], name);
            if (decThread[No] != null) {
                decThread[No].start();
            }

        } catch (Throwable e) {
            // Any Throwable releases the extractor and any codec created here, frees the slot and
            // reports -1.
            AppLog.error(TAG, "["+No+"]:"+"非対応コーデック："+mine[No]);
            if (newCodec != null) {
                newCodec.release();
                decoder[No] = null;
            }
            sd[No].release();
            decodeNo[No] = 0;
            return -1;
        }

        // Success returns the slot number passed in.
        return No;
    }


    /**
     * 再生可能なDecoderかチェックする
     *
     * @return boolean true:再生可能
     */
    private boolean probeDecoder(int No) throws IOException {
        // Creates a throwaway codec of the same MIME and feeds it samples from the start of track
        // 0 until the first output format change, then stores that format's rate and channels in
        // sampleRate and channelCount. It returns false only when configure or start throws
        // IllegalStateException. Other runtime exceptions from configure or start are rethrown to
        // startDecode's catch, and the normal exits return true.
        MediaCodec decIn = MediaCodec.createDecoderByType(mine[No]);

        sd[No].selectTrack(0);
        sd[No].seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

        try {
            decIn.configure(mf[No], null, null, 0);
            decIn.start();
        } catch (IllegalStateException e) {
            decIn.release();
            return false;
        } catch (RuntimeException e) {
            decIn.release();
            throw e;
        }

        ByteBuffer[] codecInputBuffers  = decIn.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = decIn.getOutputBuffers();

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean sawInputEOS = false;
        boolean sawOutputEOS = false;
        while (!sawOutputEOS) {
            try {
                if (!sawInputEOS) {
                    // Timeouts of 10 µs keep the loop polling rather than blocking.
                    int inputBufIndex = decIn.dequeueInputBuffer(10);
                    if (inputBufIndex >= 0) {
                        ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];

                        int sampleSize = sd[No].readSampleData(dstBuf, 0);
                        long presentationTimeUs = 0;

                        // A negative size marks the end of the track; an empty buffer is queued
                        // with the end-of-stream flag so the codec can drain.
                        if (sampleSize < 0) {
                            AppLog.debug(TAG, "input EOS.");
                            sawInputEOS = true;
                            sampleSize = 0;
                        } else {
                            presentationTimeUs = sd[No].getSampleTime();
                        }

                        decIn.queueInputBuffer(inputBufIndex, 0, sampleSize,
                                presentationTimeUs, sawInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);

                        if (!sawInputEOS) {
                            sd[No].advance();
                        }
                    }
                }

                int res = decIn.dequeueOutputBuffer(info, 10);
                if (res >= 0) {
                    int outputBufIndex = res;
                    ByteBuffer buf = codecOutputBuffers[outputBufIndex];

                    // Decoded PCM is copied out and discarded; only the format matters here.
                    byte[] pcm = new byte[info.size];
                    buf.get(pcm);
                    buf.clear();
                    decIn.releaseOutputBuffer(outputBufIndex, false);

                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        sawOutputEOS = true;
                    }

                } else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    AppLog.debug(TAG, "output buffer changed.");
                    // With the buffer-array API, the output array must be fetched again when the
                    // codec reports a change.
                    codecOutputBuffers = decIn.getOutputBuffers();

                } else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat format = decIn.getOutputFormat();
                    AppLog.debug(TAG, "output format changed. " + format);
                    // The first format change supplies the output rate and channels and ends the
                    // probe, even before end of stream.
                    sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    // 出力フォーマットが取得できた時点で確認終了
                    break;
                }
            } catch (IllegalStateException e) {
                // A codec state error ends the probe early; the method still returns true with
                // whatever rate was last stored.
                AppLog.error(TAG, "Decode1 Error !!!!");
                e.printStackTrace();
                break;
            }
        }

        // The probe codec is released here; the extractor has been advanced, and startDecode
        // undoes that with its own seek.
        decIn.stop();
        decIn.release();
        // startDecode selects track 0 again for the real decode.
        sd[No].unselectTrack(0);

        return true;
    }

    /**
     * デコード停止中か取得
     */
    public boolean isDecoding(int No) {

        // Returns the stop flag set by setDecodeStopped, not whether a decode is running;
        // out-of-range slots give false.
        if (No >= maxDecoders) return false;

        return decStop[No];
    }

    /**
     * Turning the flag on is ignored while the slot has no codec; turning it on wakes the gate
     * first, while turning it off only stores the value.
     */
    public void setDecodeActive(int No, boolean flg){

        if(decoder[No] == null && flg) return;

        if (No >= maxDecoders) return;
        if(flg){
            decoderEvent[No].wake();
        }
        decodeStart[No] = flg;
    }

    /**
     * Called with each chunk of PCM for the temp file. Once the running total exceeds tempSize,
     * the slot is marked stopped, the file closed and the analyzer told capture is complete.
     * Otherwise the slot is re-activated for the next chunk and the analyzer told it is not; with
     * tempSize 882000, chunks keep coming until the total passes 882000 bytes.
     */
    public void writeTempData(int No, byte[] data, int size, boolean isFinish) {
        try {
            tempOutput.write(data, 0, size);
            tempBytesWritten += size;
            if (isFinish) {
                tempOutput.close();
            }

            if (tempBytesWritten > tempSize) {
                setDecodeStopped(No, true);
                tempOutput.close();
                analyzer.tempDecodeEnd(true);
            } else {
                setDecodeActive(No, true);
                analyzer.tempDecodeEnd(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void setTempDir(String dir) {
        // Every temp decode reuses this single file name in the given directory.
        tempFilePath = dir + "/" + "00000000002.tmp";
    }

    public void setAnalyzer(Analyzer ana) {
        analyzer = ana;
    }

    public void setNativeInterface(PlayerNativeInterface pni) {
        // Must run before startDecode or controlPlayback: it resets every slot to free, not
        // stopped, inactive and playState 4, and creates each slot's gate.
        nativeInterface = pni;
        /* 各デコーダーの状態を初期化 */
        for (int i = 0; i < maxDecoders; ++i) {
            decodeNo[i] = 0;
            decStop[i] = false;
            decoderStopFlag[i] = false;
            decodeStart[i] = false;
            playState[i] = 4;
            decoderEvent[i] = new DecodeGate(this);
        }
    }


    /**
     * 指定スロットに再生制御を加える
     * @param no 操作を行う対象のスロット
     * @param state 0:停止 1:再生 2:再生・一時停止切り替え 3:一時停止状態で開始
     */
    public synchronized boolean controlPlayback(int no, int state) {

        // Drives one slot's playState and the native player. State 0 stops unless the slot is
        // already stopped, first waiting for an active decode to release it. State 3 starts the
        // slot paused and state 1 starts it playing, from either stopped or paused. State 2 pauses
        // when playing and resumes when paused. The return is true only after state 1 or 3, or a
        // resume by state 2.
        if (no >= maxDecoders) return false;

        boolean ret = false;

        switch (state) {

            // 停止制御
            case 0:
                if (playState[no] != 4) {
                    AppLog.debug(TAG, "["+no+"]:"+"1Handler STOP decodeNo[" + no + "]=" + decodeNo[no]);

                    // デコード中でない場合はそのまま停止処理
                    if (decodeNo[no] == 0) {
                        playState[no] = 4;
                        nativeInterface.stop(no);
                    } else { // デコード中の場合はデコード終了を待って停止処理
                        // Requests a stop and clears native readiness repeatedly until decodeNo
                        // returns to 0; the lock stays held meanwhile.
                        while (decodeNo[no] == 1) {
                            setDecodeStopped(no, true);
                            nativeInterface.readyDecClear(no);
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        playState[no] = 4;
                        AppLog.debug(TAG, "["+no+"]:"+"2Handler STOP decodeNo[" + no + "]=" + decodeNo[no]);
                        nativeInterface.stop(no);
                    }
                }
                break;

            // 一時停止状態での開始制御
            case 3:
                setDecodeStopped(no, false);
                if (playState[no] == 4) {//フラグはStop
                    nativeInterface.play(no, true);
                } else if (playState[no] == 3) {//フラグはpause
                    nativeInterface.play(no, true);
                }
                playState[no] = 3;
                ret = true;
                break;

            // 再生・一時停止制御
            case 2:
                // From stopped (4) neither branch runs, so the state is unchanged and false is
                // returned.
                if (playState[no] == 2) {//フラグはplay
                    playState[no] = 3;
                    nativeInterface.pause(no);
                    ret = false;
                } else if (playState[no] == 3) {
                    playState[no] = 2;
                    nativeInterface.play(no, false);
                    ret = true;
                }
                break;

            // 再生制御
            case 1:
                setDecodeStopped(no, false);
                if (playState[no] == 4) {//フラグはStop
                    nativeInterface.play(no, false);
                } else if (playState[no] == 3) {//フラグはpause
                    nativeInterface.play(no, false);
                }
                playState[no] = 2;
                ret = true;
                break;

            default:
                break;
        }

        return ret;
    }


    /**
     * Same pattern as setDecodeActive but for decoderStopFlag and synchronized: true is ignored
     * without a codec and wakes the gate before storing.
     */
    public synchronized void setDecodeFlag(int No, boolean flg) {

        if ((decoder[No] == null) && flg) {
            return;
        }

        if (No >= maxDecoders) return;
        if (flg) {
            decoderEvent[No].wake();
        }
        decoderStopFlag[No] = flg;
    }

    /**
     * シークアウト処理、フラグを切り替える
     */
    public void setDecodeStopped(int No, boolean stopped) {

        // Unlike the other setters, this one wakes the gate and clears native readiness for both
        // values; a stop request on a slot without a codec is ignored.
        if ((decoder[No] == null) && stopped) {
            return;
        }

        if (No >= maxDecoders) return;
        decStop[No] = stopped;
        decoderEvent[No].wake();
        nativeInterface.readyDecClear(No);
    }
}
