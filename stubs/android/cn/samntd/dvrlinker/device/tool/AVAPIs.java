package cn.samntd.dvrlinker.device.tool;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Stand-in for the HR03 recorder's control SDK (AVAPIs): plays one recorder on this machine.
 * System properties: dvr.card = the folder that is its memory card (Normal/*.mp4, Event/*.mp4, Photo/*.jpg;
 * unset = no recorder), dvr.ip = its address (default 127.0.0.1). Add_Device starts its HTTP file server
 * (dvr.ip:9000) and its playback server (dvr.ip:9002); every reply is computed from the card and the state below.
 */
public class AVAPIs {
    public static final String DEVICE_ID = "HR03";

    public static final int DEVICE_STATUS_GET = 0x101, DATE_TIME_SET = 0x102, FILE_LIST = 0x103,
            GSENSOR_VIDEO_FILE = 0x104, NET_PIC_LIST = 0x105, NET_GET_VIDEO_STREAM = 0x106,
            NET_PLAYBACK_PAUSE = 0x107, NET_PLAYBACK_SEEK = 0x108, NET_CLOSE_DEVICE_SERVICE = 0x109,
            SET_VIDEO_RESOLUTION = 0x10A, NET_SET_DEV_VIDEO_TIME = 0x10B, NET_POWER_FREQUENCY = 0x10C,
            NET_SET_DEV_G_SENSOR = 0x10D, NET_LOCK_FILE_SIZE = 0x10E, NET_SET_CAMERA_WIFI_PWD = 0x10F,
            NET_SET_DEV_OSD = 0x110, NET_SET_DEV_VOICE = 0x111, NET_SET_DEV_CVBS = 0x112,
            NET_FORMAT_TF_CARD = 0x113, NET_RESTORE_DEFAULT = 0x114;

    private static final int[][] SIZES = {{1920, 1080}, {1280, 720}, {848, 480}};
    private static final AVAPIs INSTANCE = new AVAPIs();
    // a recorder loaded by another class loader (another test sandbox) may hold the ports: each one hangs a
    // handler on this JVM-wide logger (held here, so it is not collected), whose close() stops its servers
    private static final Logger OWNER = Logger.getLogger("dvr.recorder");

    // the recorder's state
    private static int resolution, minutes, osd, voice, gsensor, volume, frequency, lockPercent, cvbs;
    private static String wifiPwd;
    private static long clockOffset;
    private static File playFile;
    private static long seekMs = -1;
    private static boolean paused;
    private static volatile boolean connected;
    private static HttpServer http;
    private static ServerSocket play;
    private final Map<Integer, String> requests = new ConcurrentHashMap<>();

    static {
        restoreDefaults();
    }

    public static AVAPIs getInstance() {
        return INSTANCE;
    }

    private static void restoreDefaults() {
        resolution = 0; minutes = 3; osd = 1; voice = 1; gsensor = 2; volume = 5;
        frequency = 5; lockPercent = 30; cvbs = 0; wifiPwd = "12345678";
    }

    private static File card() {
        String path = System.getProperty("dvr.card");
        return path == null ? null : new File(path);
    }

    public String IOCTL_GET_DeviceIp() {
        return System.getProperty("dvr.ip", "127.0.0.1");
    }

    public synchronized int Add_Device(String id) {
        File card = card();
        if (!DEVICE_ID.equals(id) || card == null || !card.isDirectory()) return -1;
        try {
            if (http == null) startServers();
            connected = true;
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int GetDeviceState(String id) {
        File card = card();
        return connected && DEVICE_ID.equals(id) && card != null && card.isDirectory() ? 1 : 0;
    }

    public int avSendIOCtrl(int ch, int cmd, String data, int len) {
        requests.put(cmd, data == null ? "" : data);
        return 0;
    }

    public String avRecvIOCtrl(int ch, int cmd) {
        String data = requests.remove(cmd);
        if (data == null || GetDeviceState(DEVICE_ID) != 1) return "";
        try {
            synchronized (AVAPIs.class) {
                return answer(cmd, data.trim());
            }
        } catch (Exception e) {
            return "-1";
        }
    }

    private static String answer(int cmd, String data) throws Exception {
        switch (cmd) {
            case DEVICE_STATUS_GET:
                return resolution + "," + clock().format(new Date(System.currentTimeMillis() + clockOffset)) + ","
                        + minutes + "," + osd + "," + voice + "," + gsensor + "," + volume + ","
                        + card().getTotalSpace() / (1024 * 1024) + ",-,V1.0.0," + INSTANCE.IOCTL_GET_DeviceIp()
                        + ",HR03_DVR," + frequency + "," + lockPercent + "," + cvbs;
            case DATE_TIME_SET:
                clockOffset = clock().parse(data).getTime() - System.currentTimeMillis();
                return "0";
            case FILE_LIST:
                return page("Normal", ".mp4", Integer.parseInt(data));
            case GSENSOR_VIDEO_FILE:
                return page("Event", ".mp4", Integer.parseInt(data));
            case NET_PIC_LIST:
                return page("Photo", ".jpg", Integer.parseInt(data));
            case NET_GET_VIDEO_STREAM:
                File f = new File(card(), data);
                if (!f.isFile()) return "-2,0,0";
                playFile = f; seekMs = -1; paused = false;
                return "0," + SIZES[resolution][0] + "," + SIZES[resolution][1];
            case NET_PLAYBACK_PAUSE:
                paused = !paused;
                AVAPIs.class.notifyAll();
                return "1";
            case NET_PLAYBACK_SEEK: // "path:seconds"; the stream goes on from there
                File s = new File(card(), data.substring(0, data.lastIndexOf(':')));
                if (!s.isFile()) return "9";
                playFile = s; seekMs = Long.parseLong(data.substring(data.lastIndexOf(':') + 1)) * 1000; paused = false;
                AVAPIs.class.notifyAll();
                return "8";
            case NET_CLOSE_DEVICE_SERVICE:
                return "1";
            case SET_VIDEO_RESOLUTION:
                int r = Integer.parseInt(data);
                if (r < 0 || r >= SIZES.length) return "-1";
                resolution = r;
                return "1";
            case NET_SET_DEV_VIDEO_TIME:
                minutes = Integer.parseInt(data);
                return "1";
            case NET_POWER_FREQUENCY: // "50"/"60" kept as 5/6
                frequency = Integer.parseInt(data) / 10;
                return "1";
            case NET_SET_DEV_G_SENSOR:
                gsensor = Integer.parseInt(data);
                return "1";
            case NET_LOCK_FILE_SIZE:
                lockPercent = Integer.parseInt(data);
                return "1";
            case NET_SET_CAMERA_WIFI_PWD: // ";password"
                wifiPwd = data.substring(data.indexOf(';') + 1);
                return "115";
            case NET_SET_DEV_OSD:
                osd = Integer.parseInt(data);
                return "1";
            case NET_SET_DEV_VOICE:
                voice = Integer.parseInt(data);
                return "1";
            case NET_SET_DEV_CVBS:
                cvbs = Integer.parseInt(data);
                return "1";
            case NET_FORMAT_TF_CARD:
                for (String dir : new String[]{"Normal", "Event", "Photo"}) {
                    File[] files = new File(card(), dir).listFiles();
                    for (File file : files == null ? new File[0] : files) file.delete();
                }
                return "1";
            case NET_RESTORE_DEFAULT:
                restoreDefaults();
                return "1";
            default:
                return "-1";
        }
    }

    private static SimpleDateFormat clock() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    /** Page n (1-based, 10 a page, by name) of dir's files: "dir/a;dir/b;...;list:COUNT:TOTAL;". */
    private static String page(String dir, String ext, int n) {
        String[] names = new File(card(), dir).list((d, name) -> name.endsWith(ext));
        if (names == null) names = new String[0];
        Arrays.sort(names);
        long from = n < 1 ? names.length : Math.min((n - 1) * 10L, names.length);
        long to = Math.min(from + 10, names.length);
        StringBuilder sb = new StringBuilder();
        for (long i = from; i < to; i++) sb.append(dir).append('/').append(names[(int) i]).append(';');
        return sb.append("list:").append(to - from).append(':').append(names.length).append(';').toString();
    }

    private static void startServers() throws Exception {
        for (Handler h : OWNER.getHandlers()) {
            OWNER.removeHandler(h);
            h.close();
        }
        InetAddress ip = InetAddress.getByName(INSTANCE.IOCTL_GET_DeviceIp());
        http = HttpServer.create(new InetSocketAddress(ip, 9000), 0);
        http.createContext("/", ex -> {
            File card = card(), f = card == null ? null : new File(card, ex.getRequestURI().getPath()).getCanonicalFile();
            if (f != null && f.isFile() && f.getPath().startsWith(card.getCanonicalPath() + File.separator)) {
                ex.sendResponseHeaders(200, f.length() == 0 ? -1 : f.length());
                try (InputStream in = new FileInputStream(f); OutputStream out = ex.getResponseBody()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            } else {
                ex.sendResponseHeaders(404, -1);
            }
            ex.close();
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        play = new ServerSocket(9002, 50, ip);
        final ServerSocket server = play;
        daemon(() -> {
            try {
                while (true) {
                    Socket client = server.accept();
                    daemon(() -> stream(client));
                }
            } catch (Exception closed) {
                // stopped
            }
        });
        OWNER.addHandler(new Handler() {
            public void publish(LogRecord record) { }
            public void flush() { }
            public void close() { stopServers(); }
        });
    }

    private static void stopServers() {
        synchronized (INSTANCE) {
            connected = false;
            if (http != null) http.stop(0);
            try {
                if (play != null) play.close();
            } catch (Exception ignored) {
            }
            http = null;
            play = null;
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "dvr-recorder");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Playback (port 9002): after the 8-byte request, the file last asked for with NET_GET_VIDEO_STREAM goes
     * out as frames: a 32-byte little-endian header (payload length at 4, frame number at 12, pts ms at 16,
     * type 1 at 25) and the next bytes of the file, 25 frames a second of the length its name gives, each sent
     * when its pts is due (counted from the start or the last seek). Pause holds, seek jumps, end of file closes.
     */
    private static void stream(Socket socket) {
        try (Socket s = socket) {
            new DataInputStream(s.getInputStream()).readFully(new byte[8]);
            File f;
            synchronized (AVAPIs.class) {
                f = playFile;
            }
            if (f == null) return;
            long size = f.length(), duration = durationMs(f.getName());
            long frames = Math.max(1, duration / 40);
            int chunk = (int) Math.max(2, (size + frames - 1) / frames);
            byte[] frame = new byte[32 + chunk];
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
                long pos = 0, origin = System.currentTimeMillis(); // when pts 0 is due: moved by seeks and pauses
                for (int number = 0; pos < size; number++) {
                    synchronized (AVAPIs.class) {
                        while (f.equals(playFile)) { // until this frame's pts is due
                            if (seekMs >= 0) {
                                pos = duration == 0 ? 0 : Math.min(size, seekMs * size / duration);
                                origin = System.currentTimeMillis() - pos * duration / size;
                                seekMs = -1;
                            }
                            long now = System.currentTimeMillis(), due = origin + Math.min(size, pos + chunk) * duration / size;
                            if (!paused && due <= now) break;
                            boolean held = paused;
                            AVAPIs.class.wait(held ? 0 : due - now);
                            if (held) origin += System.currentTimeMillis() - now;
                        }
                        if (!f.equals(playFile)) break;
                    }
                    in.seek(pos);
                    int n = in.read(frame, 32, (int) Math.min(chunk, size - pos));
                    if (n <= 0) break;
                    pos += n;
                    Arrays.fill(frame, 0, 32, (byte) 0);
                    putLE(frame, 4, n, 4);
                    putLE(frame, 12, number, 4);
                    putLE(frame, 16, size == 0 ? 0 : pos * duration / size, 8);
                    frame[25] = 1;
                    out.write(frame, 0, 32 + n);
                    out.flush();
                }
            }
        } catch (Exception e) {
            // the player went away
        }
    }

    private static void putLE(byte[] b, int at, long value, int bytes) {
        for (int i = 0; i < bytes; i++) b[at + i] = (byte) (value >> (8 * i));
    }

    /** Length of <PREFIX>_<yyyyMMddHHmmss>_<yyyyMMddHHmmss>.mp4 from the mmss of both stamps, as the app reads it. */
    private static long durationMs(String name) {
        try {
            String[] t = name.substring(name.indexOf('_', 1) + 1, name.indexOf('.')).split("_");
            int start = Integer.parseInt(t[0].substring(10, 12)) * 60 + Integer.parseInt(t[0].substring(12, 14));
            int end = Integer.parseInt(t[1].substring(10, 12)) * 60 + Integer.parseInt(t[1].substring(12, 14));
            return (end - start + 3600) % 3600 * 1000L;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
