/*
 * Runs one decode slot of the manager on its own thread. It feeds samples from the slot's
 * extractor sd into its MediaCodec and gathers the decoded output into chunks of at least 36864
 * bytes. Each chunk goes to the player, the analyzer or temp storage, depending on the target.
 * After each hand-off the thread blocks on the slot's DecodeGate, so the consumer sets the pace.
 * When the stream ends, an error is thrown or isDecoding reports true, it releases the slot's
 * extractor and codec.
 */
package jp.selvedex.avsoft.android.btapp.player;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.Arrays;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

class DecodeThread implements Runnable {

	final DecoderManager manager;
	/**
	 * Index into the manager's per-slot arrays: decoder, sd, decoderEvent and decodeNo.
	 */
	private final int decodeNo;
	private final DecodeTarget target;

	DecodeThread(DecoderManager manager, int decodeNo, DecodeTarget target) {
		this.manager = manager;
		this.decodeNo = decodeNo;
		this.target = target;
	}

	@Override
	public void run() {
		AppLog.debug(DecoderManager.TAG, "[" + decodeNo + "]:Start threadDecode Thread !!");
		ByteBuffer[] codecInputBuffers = manager.decoder[decodeNo].getInputBuffers();
		ByteBuffer[] codecOutputBuffers = manager.decoder[decodeNo].getOutputBuffers();
		// The two arrays are used in turn: returnData[tmpIndex] holds the tmpSize bytes gathered
		// so far, and each new output is merged into the other one.
		final byte[][] returnData = new byte[2][];
		byte[]	 decodeData;
		
		returnData[0] = null;
		returnData[1] = null;
		
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		boolean isEOF = false;
		int tmpSize = 0;
		int tmpIndex = 0;
		// Minimum number of bytes gathered before a chunk is delivered, unless end of stream comes
		// first.
		int bufferLimit = 36864;
		int outputBufIndex;
		boolean sendEOS = false;

		try {
			while (!isEOF) {
				// A true result ends the loop before any more input or output, and the teardown
				// below still runs.
				if (manager.isDecoding(decodeNo)) {
					AppLog.debug(DecoderManager.TAG, decodeNo + ":--- Force End ---");
					break;
				}

				// Feed input until EOS has been queued
				if (!sendEOS) {
					int inputBufIndex = manager.decoder[decodeNo].dequeueInputBuffer(10);
					if (inputBufIndex >= 0) {
						ByteBuffer inputBuffer = codecInputBuffers[inputBufIndex];
	
						int sampleSize = manager.sd[decodeNo].readSampleData(inputBuffer, 0);
						long presentationTimeUs = 0;
						// A negative size means the extractor has no more samples. An empty buffer
						// flagged as end of stream is then queued once, and sendEOS stops any
						// further input.
						if (sampleSize < 0) {
							AppLog.debug(DecoderManager.TAG,
									"[" + decodeNo + "]:input EOS.");
							sendEOS = true;
							sampleSize = 0;
						} else {
							presentationTimeUs = manager.sd[decodeNo]
									.getSampleTime();
						}
	
						manager.decoder[decodeNo].queueInputBuffer(inputBufIndex, 0,
								sampleSize, presentationTimeUs,
								sendEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
						if (!sendEOS) {
							manager.sd[decodeNo].advance();
						}
					}
				}
				
				// Output data
				outputBufIndex = manager.decoder[decodeNo].dequeueOutputBuffer(info, 10);

				if (outputBufIndex >= 0) {

					ByteBuffer outBuffer = codecOutputBuffers[outputBufIndex];
					// The codec buffer is copied out and released at once, so the delivered chunk
					// does not hold on to a codec buffer.
					decodeData = new byte[info.size];
					outBuffer.get(decodeData);
					outBuffer.clear();
					manager.decoder[decodeNo].releaseOutputBuffer(outputBufIndex,
							false);

					if (decodeData.length <= 0) {
						if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
							continue;
						}
						AppLog.debug(DecoderManager.TAG, "[" + decodeNo + "]:output eos1.");
						manager.setDecodeStopped(decodeNo, true);
						// When end of stream arrives with nothing gathered, ten zero bytes are
						// delivered so the consumer still gets a final, non-empty buffer.
						if (tmpSize == 0) {
							decodeData = new byte[10]; 
							Arrays.fill(decodeData, (byte) 0);
						}
						isEOF = true;
					}

					// Example: with 30000 bytes gathered and an 8192-byte output, a new 38192-byte
					// array gets the old bytes and then the new ones. tmpIndex then flips to it,
					// and since 38192 reaches 36864, the chunk is delivered.
					returnData[tmpIndex ^ 1] = new byte[decodeData.length
							+ tmpSize];

					if (returnData[tmpIndex] != null) {
						System.arraycopy(returnData[tmpIndex], 0,
								returnData[tmpIndex ^ 1], 0, tmpSize);
					}
					System.arraycopy(decodeData, 0, returnData[tmpIndex ^ 1],
							tmpSize, decodeData.length);

					tmpSize += decodeData.length;
					tmpIndex ^= 1;

					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						AppLog.debug(DecoderManager.TAG, "[" + decodeNo + "]:output eos2.");
						isEOF = true;
						manager.setDecodeStopped(decodeNo, true);
					} else {
						if (tmpSize < bufferLimit) {
							continue;
						}
					}

					manager.setDecodeActive(decodeNo, false);
					
					// Do available data callback
					if (target == DecodeTarget.Player) {
						manager.nativeInterface.setBuffer(decodeNo, returnData[tmpIndex], tmpSize, isEOF);
					} else if(target == DecodeTarget.Analyzer) {
						manager.analyzer.setBuffer(decodeNo, returnData[tmpIndex], tmpSize, isEOF);
					}else{
						manager.writeTempData(decodeNo, returnData[tmpIndex], tmpSize, isEOF);
					}
					
					// Dropping the delivered array means the next merge starts from empty once
					// tmpSize is reset after the wait.
					returnData[tmpIndex] = null;
					
					if (target == DecodeTarget.Player) {
						manager.nativeInterface.readyDec(decodeNo);
					}
					
					// waiting next callback
					if (isEOF) {
						// The gate keeps a wake that was sent before this call. After the last
						// chunk, the thread waits once more before teardown.
						manager.decoderEvent[decodeNo].await();
						AppLog.debug(DecoderManager.TAG, "[" + decodeNo + "]:EOF");
						break;
					} else {
						manager.decoderEvent[decodeNo].await();
						tmpSize = 0;
					}

				} else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					AppLog.debug(DecoderManager.TAG, "output buffer changed.");
					// Output indices refer to the new array from here on, so the old one must not
					// be reused.
					codecOutputBuffers = manager.decoder[decodeNo].getOutputBuffers();
				} else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					MediaFormat format = manager.decoder[decodeNo].getOutputFormat();
					AppLog.debug(DecoderManager.TAG, "[" + decodeNo
							+ "]:output format changed. " + format);
				}
			}

		} catch (IllegalStateException e) {
			// Codec errors end the loop but not the method, so the slot is still released.
			AppLog.error(DecoderManager.TAG, "[" + decodeNo + "]:Decode Error !!!!");
			e.printStackTrace();
		}

		AppLog.debug(DecoderManager.TAG, "[" + decodeNo + "]:Exit Thread Loop!!");
		
		// Teardown order: stop the codec before releasing it, then null the slot so the released
		// codec is not reused. The slot is marked free only at the end: a decode that startDecode
		// begins on it afterwards must not have its new extractor and codec released here.
		
		AppLog.debug(DecoderManager.TAG, "[" + decodeNo + "]:Extractor Release!!"
				+ " decodeNo[" + decodeNo + "]:"
				+ manager.decodeNo[decodeNo]);
		manager.sd[decodeNo].release();
		AppLog.debug(DecoderManager.TAG, "[" + decodeNo + "]:Codec Stop!!");
		manager.decoder[decodeNo].stop();
		AppLog.debug(DecoderManager.TAG, "[" + decodeNo + "]:Codec Release!!");
		manager.decoder[decodeNo].release();
		AppLog.debug(DecoderManager.TAG, "[" + decodeNo + "]:Thread Set Null!!");
		manager.decoder[decodeNo] = null;
		manager.decodeNo[decodeNo] = 0;
		AppLog.debug(DecoderManager.TAG, "[" + decodeNo + "]:End threadDecode Thread !!");
	}
}
