// Stand-in for Mp4Composer's export engine (c.d.a.e.e_2): runs one d_2 job; calls the filter per frame time and cuts/muxes the MP4 with mp4parser (no pixel work, no re-encoding).
package c.d.a.e;


import org.mp4parser.Container;
import org.mp4parser.boxes.iso14496.part1.objectdescriptors.BaseDescriptor;
import org.mp4parser.boxes.iso14496.part1.objectdescriptors.ESDescriptor;
import org.mp4parser.boxes.iso14496.part1.objectdescriptors.ObjectDescriptorFactory;
import org.mp4parser.boxes.iso14496.part14.ESDescriptorBox;
import org.mp4parser.boxes.sampleentry.AudioSampleEntry;
import org.mp4parser.boxes.sampleentry.SampleEntry;
import org.mp4parser.muxer.MemoryDataSourceImpl;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Sample;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.WrappingTrack;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;
import org.mp4parser.muxer.tracks.MP3TrackImpl;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The export. {@link #run()}:
 * <ol>
 *   <li>the source and sound are file:// Uris (MainActivity builds them with Uri.fromFile);</li>
 *   <li>range: {@code u} .. {@code t} ms of the job, {@code t <= 0} meaning the source's end, and
 *       the end clamped to the source's length;</li>
 *   <li>for each frame time {@code start + k * 1000 / 30} ms below the end: {@code job.i.a(time)},
 *       then {@code job.l.a((time - start) / (end - start))};</li>
 *   <li>writes the range of the source to {@code job.b} ({@link #cutAndMux}), the sound
 *       {@code job.d} replacing the source's own when given;</li>
 *   <li>{@code job.l.a(1.0)} and {@code job.l.b()}; on any failure instead {@code job.l.c(e)}
 *       once, after deleting a partly written output.</li>
 * </ol>
 * Everything runs on the calling thread (the job's executor); no frame is decoded or drawn.
 */
public class e_2 implements Runnable {
    /** Frames per second of the frame-time walk. */
    public static final int FRAME_RATE = 30;

    /** The job being exported. */
    public final d_2 a;

    public e_2(d_2 job) {
        this.a = job;
    }

    @Override
    public void run() {
        d_2 job = a;
        d.b listener = job.l;
        File output = null;
        Throwable failure = null;
        try {
            File source = new File(job.a.getPath());
            File sound = job.d == null ? null : new File(job.d.getPath());
            output = new File(job.b);

            long start = Math.max(0, job.u);
            long sourceLength = durationMs(source);
            long end = job.t > 0 ? job.t : sourceLength;
            if (sourceLength > 0) {
                end = Math.min(end, sourceLength);
            }
            if (end <= start) {
                throw new IllegalArgumentException("Empty export range " + job.u + ".." + job.t
                        + " ms (source length " + sourceLength + " ms)");
            }

            for (long k = 0; ; k++) {
                long frameTimeMs = start + k * 1000 / FRAME_RATE;
                if (frameTimeMs >= end) {
                    break;
                }
                if (job.i != null) {
                    job.i.a(frameTimeMs);
                }
                if (listener != null) {
                    listener.a((double) (frameTimeMs - start) / (double) (end - start));
                }
            }

            cutAndMux(source, sound, output, start, end);
        } catch (Throwable t) {
            failure = t;
            if (output != null) {
                output.delete();
            }
        }

        if (listener == null) {
            return;
        }
        if (failure == null) {
            listener.a(1.0);
            listener.b();
        } else {
            listener.c(failure instanceof Exception ? (Exception) failure : new RuntimeException(failure));
        }
    }

    // ------------------------------------------------------------------------------------------
    // mp4parser part (plain Java, no Android types)

    /** Length of an MP4 file in ms: the longest video or sound track. */
    public static long durationMs(File mp4) throws IOException {
        Movie movie = MovieCreator.build(mp4.getPath());
        try {
            long longest = 0;
            for (Track track : movie.getTracks()) {
                long timescale = track.getTrackMetaData().getTimescale();
                if (timescale > 0 && isMedia(track)) {
                    longest = Math.max(longest, track.getDuration() * 1000 / timescale);
                }
            }
            return longest;
        } finally {
            closeAll(movie.getTracks());
        }
    }

    /**
     * Writes startMs..endMs of the source MP4 to output, without re-encoding. The start moves back
     * to the video's sync sample at or before startMs (so the cut begins on a key frame); video
     * samples starting before endMs are kept. Sound: the same time range of {@code soundOrNull}
     * (an MP4/M4A with an audio track or an .mp3; the format is sniffed from the
     * file's first bytes) when given, which then replaces the source's own sound; otherwise the
     * source's sound tracks are cut the same way. A sound that does not reach the range is left out.
     */
    public static void cutAndMux(File source, File soundOrNull, File output, long startMs, long endMs)
            throws IOException {
        List<Track> opened = new ArrayList<>();
        try {
            Movie movie = MovieCreator.build(source.getPath());
            opened.addAll(movie.getTracks());
            List<Track> videoTracks = new ArrayList<>();
            List<Track> soundTracks = new ArrayList<>();
            for (Track track : movie.getTracks()) {
                if ("vide".equals(track.getHandler())) {
                    videoTracks.add(track);
                } else if ("soun".equals(track.getHandler())) {
                    soundTracks.add(track);
                }
            }
            if (videoTracks.isEmpty() && soundTracks.isEmpty()) {
                throw new IOException("No video or sound track in " + source);
            }

            double startSec = startMs / 1000.0;
            double endSec = endMs / 1000.0;
            if (!videoTracks.isEmpty()) {
                startSec = syncTimeAtOrBefore(videoTracks.get(0), startSec);
            }

            Movie result = new Movie();
            if (movie.getMatrix() != null) {
                result.setMatrix(movie.getMatrix());
            }
            for (Track track : videoTracks) {
                Track clipped = clip(track, startSec, endSec);
                if (clipped == null) {
                    throw new IOException("No video in " + startMs + ".." + endMs + " ms of " + source);
                }
                result.addTrack(clipped);
            }

            List<Track> sound = soundTracks;
            if (soundOrNull != null) {
                sound = loadSound(soundOrNull, opened);
            }
            for (Track track : sound) {
                Track clipped = clip(track, startSec, endSec);
                if (clipped != null) {
                    result.addTrack(clipped);
                }
            }
            if (result.getTracks().isEmpty()) {
                throw new IOException("Nothing to write for " + startMs + ".." + endMs + " ms of " + source);
            }

            Container container = new DefaultMp4Builder().build(result);
            File parent = output.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(output);
                 FileChannel channel = out.getChannel()) {
                container.writeContainer(channel);
            }
        } finally {
            closeAll(opened);
        }
    }

    private static boolean isMedia(Track track) {
        return "vide".equals(track.getHandler()) || "soun".equals(track.getHandler());
    }

    /** The sound tracks of a sound file; every track opened is added to {@code opened}. */
    static List<Track> loadSound(File file, List<Track> opened) throws IOException {
        byte[] head = readBytes(file, 0, 12);
        boolean mp4 = head.length >= 8 && head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p';

        List<Track> tracks = new ArrayList<>();
        if (mp4) {
            Movie movie = MovieCreator.build(file.getPath());
            opened.addAll(movie.getTracks());
            for (Track track : movie.getTracks()) {
                if ("soun".equals(track.getHandler())) {
                    tracks.add(track);
                }
            }
        } else {
            Track track = new MP3TrackImpl(new MemoryDataSourceImpl(audioFrames(file)));
            fillEsds(track);
            track = withSampleEntry(track);
            opened.add(track);
            tracks.add(track);
        }
        if (tracks.isEmpty()) {
            throw new IOException("No sound track in " + file);
        }
        return tracks;
    }

    /**
     * MP3TrackImpl (1.9.56) stores its ES descriptor as raw data, which ESDescriptorBox does not
     * write out (the box comes out empty); parse that data into the box's descriptor so it is written.
     */
    private static void fillEsds(Track track) throws IOException {
        for (SampleEntry entry : track.getSampleEntries()) {
            if (!(entry instanceof AudioSampleEntry)) {
                continue;
            }
            for (ESDescriptorBox esds : ((AudioSampleEntry) entry).getBoxes(ESDescriptorBox.class)) {
                if (esds.getEsDescriptor() == null && esds.getData() != null) {
                    ByteBuffer data = esds.getData().duplicate();
                    data.rewind();
                    BaseDescriptor descriptor = ObjectDescriptorFactory.createFrom(-1, data);
                    if (descriptor instanceof ESDescriptor) {
                        esds.setEsDescriptor((ESDescriptor) descriptor);
                    }
                }
            }
        }
    }

    /**
     * MP3TrackImpl (1.9.56) builds its samples before its sample entry, so they report no entry and
     * the muxer writes sample description index 0; this view gives them the track's entry.
     */
    private static Track withSampleEntry(Track track) {
        final SampleEntry entry = track.getSampleEntries().get(0);
        final List<Sample> samples = track.getSamples();
        final List<Sample> fixed = new AbstractList<Sample>() {
            @Override
            public Sample get(int index) {
                final Sample sample = samples.get(index);
                return new Sample() {
                    @Override
                    public void writeTo(WritableByteChannel channel) throws IOException {
                        sample.writeTo(channel);
                    }

                    @Override
                    public long getSize() {
                        return sample.getSize();
                    }

                    @Override
                    public ByteBuffer asByteBuffer() {
                        return sample.asByteBuffer();
                    }

                    @Override
                    public SampleEntry getSampleEntry() {
                        return sample.getSampleEntry() != null ? sample.getSampleEntry() : entry;
                    }
                };
            }

            @Override
            public int size() {
                return samples.size();
            }
        };
        return new WrappingTrack(track) {
            @Override
            public List<Sample> getSamples() {
                return fixed;
            }
        };
    }

    /** The audio frames of an .mp3 file: the file's bytes without ID3v2 tags at the start and an ID3v1 tag at the end. */
    private static ByteBuffer audioFrames(File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); FileChannel channel = in.getChannel()) {
            long size = channel.size();
            long start = 0;
            while (size - start >= 10) {
                byte[] tag = readBytes(channel, start, 10);
                if (tag[0] != 'I' || tag[1] != 'D' || tag[2] != '3') {
                    break;
                }
                long tagSize = ((tag[6] & 0x7F) << 21) | ((tag[7] & 0x7F) << 14) | ((tag[8] & 0x7F) << 7) | (tag[9] & 0x7F);
                start += 10 + tagSize + ((tag[5] & 0x10) != 0 ? 10 : 0);
            }
            start = Math.min(start, size);
            long end = size;
            if (end - start >= 128) {
                byte[] tag = readBytes(channel, end - 128, 3);
                if (tag[0] == 'T' && tag[1] == 'A' && tag[2] == 'G') {
                    end -= 128;
                }
            }
            if (end - start > Integer.MAX_VALUE) {
                throw new IOException("Sound file too large: " + file);
            }
            // MemoryDataSourceImpl needs a heap buffer (it uses array()).
            return ByteBuffer.wrap(readBytes(channel, start, (int) (end - start)));
        }
    }

    private static byte[] readBytes(File file, long offset, int count) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); FileChannel channel = in.getChannel()) {
            return readBytes(channel, offset, count);
        }
    }

    private static byte[] readBytes(FileChannel channel, long offset, int count) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(count);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, offset + buffer.position()) < 0) {
                break;
            }
        }
        return Arrays.copyOf(buffer.array(), buffer.position());
    }

    /** Time in seconds of the last sync sample at or before timeSec (timeSec if all are sync). */
    static double syncTimeAtOrBefore(Track track, double timeSec) {
        long[] sync = track.getSyncSamples();
        if (sync == null || sync.length == 0) {
            return timeSec;
        }
        long[] sorted = sync.clone();
        Arrays.sort(sorted);
        long timescale = track.getTrackMetaData().getTimescale();
        long[] durations = track.getSampleDurations();
        double best = 0;
        long ticks = 0;
        for (int i = 0; i < durations.length; i++) {
            double sampleTime = ticks / (double) timescale;
            if (sampleTime > timeSec + 1e-9) {
                break;
            }
            if (Arrays.binarySearch(sorted, i + 1L) >= 0) {
                best = sampleTime;
            }
            ticks += durations[i];
        }
        return best;
    }

    /** The samples starting in [fromSec, toSec), or null when there are none. */
    static Track clip(Track track, double fromSec, double toSec) {
        long timescale = track.getTrackMetaData().getTimescale();
        long[] durations = track.getSampleDurations();
        int from = -1;
        int to = durations.length;
        long ticks = 0;
        for (int i = 0; i < durations.length; i++) {
            double sampleTime = ticks / (double) timescale;
            if (from < 0 && sampleTime + 1e-9 >= fromSec) {
                from = i;
            }
            if (sampleTime >= toSec - 1e-9) {
                to = i;
                break;
            }
            ticks += durations[i];
        }
        if (from < 0 || from >= to) {
            return null;
        }
        return new ClippedTrack(track, from, to);
    }

    private static void closeAll(List<? extends Closeable> closeables) {
        for (Closeable closeable : closeables) {
            try {
                closeable.close();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }
}
