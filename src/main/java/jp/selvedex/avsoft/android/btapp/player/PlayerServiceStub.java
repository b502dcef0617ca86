/*
 * Receives Binder transactions for the player service and turns each one into a call on an
 * abstract IPlayerService method that a subclass implements. A client gets an IPlayerService from
 * asInterface, which returns either the local object or a PlayerServiceProxy, and the proxy's
 * transactions arrive at onTransact. Each handled code checks the interface token, reads its
 * arguments from the request parcel in a fixed order and calls the matching method. It then writes
 * a no-exception header and any result to the reply. Listener codes turn incoming binders into
 * PlayerControl callbacks, and two codes pass a buffer sized by the caller through the
 * implementation and back.
 */
package jp.selvedex.avsoft.android.btapp.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * A concrete subclass supplies every IPlayerService method, so each dispatched call below lands in
 * that subclass's code, running on whatever Binder thread delivered the transaction.
 */
public abstract class PlayerServiceStub extends Binder
    implements IPlayerService
{

    public PlayerServiceStub()
    {
        // Registering the descriptor with attachInterface is what lets queryLocalInterface in
        // asInterface return this same object to callers in the same process. Without it, even
        // local callers would be wrapped in a proxy and pay for parcel marshalling.
        attachInterface(this, "jp.selvedex.avsoft.android.btapp.player.IPlayerService");
    }

    /**
     * Three outcomes: a null binder gives null, a binder owned by this process gives the service
     * object itself with no marshalling, and any other binder is wrapped in a new
     * PlayerServiceProxy that sends calls as transactions.
     */
    public static IPlayerService asInterface(IBinder binder)
    {
        IPlayerService service;
        if(binder == null)
        {
            service = null;
        } else
        {
            IInterface localInterface = binder.queryLocalInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            // The instanceof test guards against some other interface registered under the same
            // descriptor string. Anything that fails it is treated as remote and proxied.
            if(localInterface != null && (localInterface instanceof IPlayerService))
                service = (IPlayerService)localInterface;
            else
                service = new PlayerServiceProxy(binder);
        }
        return service;
    }

    @Override
    public IBinder asBinder()
    {
        // The stub is itself a Binder, so the object handed to the framework and the service
        // implementation are one and the same.
        return this;
    }

    /**
     * Returns true for every code handled below. Any other code goes to Binder's own handling,
     * whose answer is returned instead.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        boolean result;
        result = true;
        // This buffer is shared by the two buffer-passing codes and stays null unless a
        // non-negative length arrives.
        byte[] buffer = null;

        switch(code)
        {
        // This constant equals IBinder.INTERFACE_TRANSACTION, the framework's descriptor query. It
        // carries no token, so it skips enforceInterface and just replies with the descriptor
        // string.
        case 1598968902:
            reply.writeString("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            break;

        case 1: // '\001'
            // The interface token is the first thing in every request parcel, so enforceInterface
            // has to run before any argument is read. On a mismatch it throws SecurityException
            // and the call never reaches the implementation.
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            // The caller's callback arrives as a raw binder and is converted to a PlayerControl
            // here before the implementation sees it.
            PlayerControl addedListener = PlayerServiceCallbackStub.asInterface(data.readStrongBinder());
            addListener(addedListener);
            reply.writeNoException();
            break;

        case 2: // '\002'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            PlayerControl removedListener = PlayerServiceCallbackStub.asInterface(data.readStrongBinder());
            removeListener(removedListener);
            reply.writeNoException();
            break;

        case 3: // '\003'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            String currentPath = getCurrentPath();
            // The no-exception header must come before the result because the proxy reads the
            // header first. Putting the string ahead of it would shift everything the other side
            // reads.
            reply.writeNoException();
            reply.writeString(currentPath);
            break;

        case 4: // '\004'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int entryIndex = data.readInt();
            int entry = getEntryAt(entryIndex);
            reply.writeNoException();
            reply.writeInt(entry);
            break;

        case 5: // '\005'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            // Arguments are read in the exact order the proxy wrote them, an int and then a
            // string. Swapping the reads would misparse the parcel.
            int findArg = data.readInt();
            String findName = data.readString();
            int foundEntry = findEntry(findArg, findName);
            reply.writeNoException();
            reply.writeInt(foundEntry);
            break;

        case 6: // '\006'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            stop();
            reply.writeNoException();
            break;

        case 7: // '\007'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int selectedTrack = data.readInt();
            selectTrack(selectedTrack);
            reply.writeNoException();
            break;

        case 8: // '\b'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            next();
            reply.writeNoException();
            break;

        case 9: // '\t'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int volume = data.readInt();
            setVolume(volume);
            reply.writeNoException();
            break;

        case 10: // '\n'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int mode = getMode();
            reply.writeNoException();
            reply.writeInt(mode);
            break;

        case 11: // '\013'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int remaining = getRemaining();
            reply.writeNoException();
            reply.writeInt(remaining);
            break;

        case 12: // '\f'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int newMode = data.readInt();
            setMode(newMode);
            reply.writeNoException();
            break;

        case 13: // '\r'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            // Two ints in sequence: the first read becomes the first argument of setChannelRoute
            // and the second read the second argument.
            int routeChannel = data.readInt();
            int routeTarget = data.readInt();
            setChannelRoute(routeChannel, routeTarget);
            reply.writeNoException();
            break;

        case 14: // '\016'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            // createStringArray rebuilds whatever array the proxy wrote, including null when the
            // caller sent no array, so setPlaylist can be handed null.
            String playlistEntries[] = data.createStringArray();
            setPlaylist(playlistEntries);
            reply.writeNoException();
            break;

        case 15: // '\017'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            List list = getPlaylist();
            reply.writeNoException();
            // The raw List from getPlaylist is written as a string list, so its elements are
            // expected to be strings when the reply is built.
            reply.writeStringList(list);
            break;

        case 16: // '\020'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int balanceLevel = data.readInt();
            setBalanceLevel(balanceLevel);
            reply.writeNoException();
            break;

        case 17: // '\021'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int errorCode = getErrorCode();
            reply.writeNoException();
            reply.writeInt(errorCode);
            break;

        case 18: // '\022'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int seekPosition = data.readInt();
            seek(seekPosition);
            reply.writeNoException();
            break;

        case 19: // '\023'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int bitrate = getBitrate();
            reply.writeNoException();
            reply.writeInt(bitrate);
            break;

        case 20: // '\024'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int channels = getChannels();
            reply.writeNoException();
            reply.writeInt(channels);
            break;

        case 21: // '\025'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int lengthTrackIndex = data.readInt();
            int trackLength = getTrackLength(lengthTrackIndex);
            reply.writeNoException();
            reply.writeInt(trackLength);
            break;

        case 22: // '\026'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int newBitrate = data.readInt();
            setBitrate(newBitrate);
            reply.writeNoException();
            break;

        case 23: // '\027'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int format = getFormat();
            reply.writeNoException();
            reply.writeInt(format);
            break;

        case 24: // '\030'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int bufferSize = getBufferSize();
            reply.writeNoException();
            reply.writeInt(bufferSize);
            break;

        case 25: // '\031'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            String version = getVersion();
            reply.writeNoException();
            reply.writeString(version);
            break;

        case 26: // '\032'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int nameTrackIndex = data.readInt();
            String trackName = getTrackName(nameTrackIndex);
            reply.writeNoException();
            reply.writeString(trackName);
            break;

        case 27: // '\033'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            double waveform[] = getWaveform();
            reply.writeNoException();
            // The double array is written with a length prefix, so the proxy can rebuild an array
            // of the same size. An empty array still sends its zero length.
            reply.writeDoubleArray(waveform);
            break;

        case 28: // '\034'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int spectrumArg = data.readInt();
            double spectrum[] = getSpectrum(spectrumArg);
            reply.writeNoException();
            reply.writeDoubleArray(spectrum);
            break;

        case 29: // '\035'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int feature = data.readInt();
            boolean supported = isSupported(feature);
            reply.writeNoException();
            // Booleans cross the parcel as ints, 1 for true and 0 for false, and the proxy decodes
            // them back. The same encoding is used by every boolean reply below.
            reply.writeInt(((supported)) ? 1 : 0);
            break;

        case 30: // '\036'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int checkFrom = data.readInt();
            int checkTo = data.readInt();
            boolean routeOk = checkRoute(checkFrom, checkTo);
            reply.writeNoException();
            reply.writeInt(((routeOk)) ? 1 : 0);
            break;

        case 31: // '\037'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int sampleCount = getSampleCount();
            reply.writeNoException();
            reply.writeInt(sampleCount);
            break;

        case 32: // ' '
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int levelArg = data.readInt();
            int level = getLevel(levelArg);
            reply.writeNoException();
            reply.writeInt(level);
            break;

        case 33: // '!'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            double peak = getPeak();
            reply.writeNoException();
            reply.writeDouble(peak);
            break;

        case 34: // '"'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            // The speed travels as a float, unlike the int arguments elsewhere, so the proxy must
            // write it with writeFloat for this read to line up.
            float speed = data.readFloat();
            boolean speedSet = setSpeed(speed);
            reply.writeNoException();
            reply.writeInt(((speedSet)) ? 1 : 0);
            break;

        case 35: // '#'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            prev();
            reply.writeNoException();
            break;

        case 36: // '$'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            reset();
            reply.writeNoException();
            break;

        case 37: // '%'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            String source = data.readString();
            setSource(source);
            reply.writeNoException();
            break;

        case 38: // '&'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            flush();
            reply.writeNoException();
            break;

        case 39: // '\''
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            boolean playing = isPlaying();
            reply.writeNoException();
            reply.writeInt(((playing)) ? 1 : 0);
            break;

        case 40: // '('
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int newLevel = data.readInt();
            setLevel(newLevel);
            reply.writeNoException();
            break;

        case 41: // ')'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int headroom = getHeadroom();
            reply.writeNoException();
            reply.writeInt(headroom);
            break;

        case 42: // '*'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int trackOffset = data.readInt();
            setTrackOffset(trackOffset);
            reply.writeNoException();
            break;

        case 43: // '+'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int delay = getDelay();
            reply.writeNoException();
            reply.writeInt(delay);
            break;

        case 44: // ','
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int filter = data.readInt();
            setFilter(filter);
            reply.writeNoException();
            break;

        case 45: // '-'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int timeout = getTimeout();
            reply.writeNoException();
            reply.writeInt(timeout);
            break;

        case 46: // '.'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int enabledValue = data.readInt();
            boolean enabled;
            // result is still true at this point, so any non-zero int becomes true. For example, 1
            // or -5 enables and 0 disables.
            if(enabledValue != 0)
                enabled = result;
            else
                enabled = false;
            setEnabled(enabled);
            reply.writeNoException();
            break;

        case 47: // '/'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            boolean equalizerOn = isEqualizerOn();
            reply.writeNoException();
            reply.writeInt(((equalizerOn)) ? 1 : 0);
            break;

        case 48: // '0'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int shuffleValue = data.readInt();
            boolean shuffle;
            // The same decoding as the enabled flag: a non-zero int from the caller turns shuffle
            // on.
            if(shuffleValue != 0)
                shuffle = result;
            else
                shuffle = false;
            setShuffle(shuffle);
            reply.writeNoException();
            break;

        case 49: // '1'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            boolean connected = isConnected();
            reply.writeNoException();
            reply.writeInt(((connected)) ? 1 : 0);
            break;

        case 50: // '2'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int sourceIndex = data.readInt();
            setSourceIndex(sourceIndex);
            reply.writeNoException();
            break;

        case 51: // '3'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int coverSize = getCoverSize();
            reply.writeNoException();
            reply.writeInt(coverSize);
            break;

        case 52: // '4'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int dataLength = data.readInt();
            // A length of 4 allocates a zeroed byte[4]. A negative length, such as the -1 a proxy
            // writes for a null array, leaves the buffer null, so writeData can receive null.
            if(dataLength >= 0)
                buffer = new byte[dataLength];
            // The implementation is expected to fill the buffer in place. Only the length came
            // from the caller, not any contents.
            writeData(buffer);
            reply.writeNoException();
            // The same array goes back in the reply after the implementation has written into it,
            // so in the 4-byte example the caller receives 4 bytes, or a null marker when no
            // buffer was allocated.
            reply.writeByteArray(buffer);
            break;

        case 53: // '5'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            byte thumbnail[] = getThumbnail();
            reply.writeNoException();
            reply.writeByteArray(thumbnail);
            break;

        case 54: // '6'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int fadeTime = data.readInt();
            setFadeTime(fadeTime);
            reply.writeNoException();
            break;

        case 55: // '7'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int currentVolume = getVolume();
            reply.writeNoException();
            reply.writeInt(currentVolume);
            break;

        case 56: // '8'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int crossfade = data.readInt();
            setCrossfade(crossfade);
            reply.writeNoException();
            break;

        case 57: // '9'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int balance = getBalance();
            reply.writeNoException();
            reply.writeInt(balance);
            break;

        case 58: // ':'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int outputPort = data.readInt();
            setOutputPort(outputPort);
            reply.writeNoException();
            break;

        case 59: // ';'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int trackCount = getTrackCount();
            reply.writeNoException();
            reply.writeInt(trackCount);
            break;

        case 60: // '<'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int newHeadroom = data.readInt();
            setHeadroom(newHeadroom);
            reply.writeNoException();
            break;

        case 61: // '='
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int currentTrackIndex = getTrackIndex();
            reply.writeNoException();
            reply.writeInt(currentTrackIndex);
            break;

        case 62: // '>'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int newDelay = data.readInt();
            setDelay(newDelay);
            reply.writeNoException();
            break;

        case 63: // '?'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int duration = getDuration();
            reply.writeNoException();
            reply.writeInt(duration);
            break;

        case 64: // '@'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int newTimeout = data.readInt();
            setTimeout(newTimeout);
            reply.writeNoException();
            break;

        case 65: // 'A'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int position = getPosition();
            reply.writeNoException();
            reply.writeInt(position);
            break;

        case 66: // 'B'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int muteValue = data.readInt();
            boolean mute;
            // Mute is decoded from an int the same way: non-zero means true.
            if(muteValue != 0)
                mute = result;
            else
                mute = false;
            setMute(mute);
            reply.writeNoException();
            break;

        case 67: // 'C'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int state = getState();
            reply.writeNoException();
            reply.writeInt(state);
            break;

        case 68: // 'D'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int eqPreset = data.readInt();
            setEqPreset(eqPreset);
            reply.writeNoException();
            break;

        case 69: // 'E'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            play();
            reply.writeNoException();
            break;

        case 70: // 'F'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            pause();
            reply.writeNoException();
            break;

        case 71: // 'G'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            // The block index is read before the length. That order has to match the proxy,
            // because both are plain ints and cannot be told apart.
            int blockIndex = data.readInt();
            int blockLength = data.readInt();
            // As with writeData, a negative length leaves the buffer null instead of allocating an
            // array.
            if(blockLength >= 0)
                buffer = new byte[blockLength];
            // writeBlock receives the index plus the zeroed buffer, and whatever it writes into
            // that buffer is returned to the caller in the reply.
            writeBlock(blockIndex, buffer);
            reply.writeNoException();
            reply.writeByteArray(buffer);
            break;

        case 72: // 'H'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int coverArtArg = data.readInt();
            byte coverArt[] = getCoverArt(coverArtArg);
            reply.writeNoException();
            reply.writeByteArray(coverArt);
            break;

        case 73: // 'I'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            String folder = data.readString();
            setFolder(folder);
            reply.writeNoException();
            break;

        case 74: // 'J'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            String title = getTitle();
            reply.writeNoException();
            reply.writeString(title);
            break;

        case 75: // 'K'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int newCoverSize = data.readInt();
            setCoverSize(newCoverSize);
            reply.writeNoException();
            break;

        case 76: // 'L'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int albumId = getAlbumId();
            reply.writeNoException();
            reply.writeInt(albumId);
            break;

        case 77: // 'M'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int loopValue = data.readInt();
            boolean loop;
            // Loop uses the same non-zero-means-true decoding as the other boolean setters.
            if(loopValue != 0)
                loop = result;
            else
                loop = false;
            setLoop(loop);
            reply.writeNoException();
            break;

        case 78: // 'N'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            boolean shuffleOn = isShuffle();
            reply.writeNoException();
            reply.writeInt(((shuffleOn)) ? 1 : 0);
            break;

        case 79: // 'O'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int repeat = getRepeat();
            reply.writeNoException();
            reply.writeInt(repeat);
            break;

        case 80: // 'P'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int playlistSize = getPlaylistSize();
            reply.writeNoException();
            reply.writeInt(playlistSize);
            break;

        case 81: // 'Q'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            int previewValue = data.readInt();
            boolean preview;
            // Preview is decoded the same way: non-zero is true and zero is false.
            if(previewValue != 0)
                preview = result;
            else
                preview = false;
            setPreview(preview);
            reply.writeNoException();
            break;

        case 82: // 'R'
            data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerService");
            boolean muted = isMuted();
            reply.writeNoException();
            reply.writeInt(((muted)) ? 1 : 0);
            break;

        default:
            // Codes the interface does not define, including framework codes, go to Binder, and
            // its result replaces the default true.
            result = super.onTransact(code, data, reply, flags);
            break;
        }
        // True here tells Binder the transaction was handled and the reply parcel is valid to
        // return to the caller.
        return result;
    }
}
