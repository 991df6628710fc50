/*
 * Keeps a queue of background tasks that persists as a JSON array in the app-private file
 * silent_task_data, and sends them to the server while the network is up. addTask appends a task
 * on a new thread, saves the queue and then calls processTasks. processTasks drains the queue on
 * another thread, puts failed tasks back and saves again. The queue and the flushing flag are
 * shared by these threads, and loadTasks refills the queue from the file only when it is empty.
 * Only the device_connected type has a sender; tasks of any other type count as done and are
 * dropped.
 */
package com.telnora.core;

import android.content.Context;

import com.telnora.CloudI;
import com.telnora.net.HttpRequest2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SilentTaskManager {

    private static final String tag = "TELNORA_SDK." + SilentTaskManager.class.getSimpleName();

    /**
     * Endpoint for device_connected reports, built on the API host constant.
     */
    public static final String activeUrl = CloudI.HTTPS_API_HOST + "activeV.php";

    /**
     * Set while a drain is scheduled or running. processTasks returns at once while it is true, so
     * only one drain runs at a time.
     */
    private boolean flushing = false;


    /**
     * Created lazily by getInstance, but the public constructor still allows separate instances,
     * each with its own queue.
     */
    private static SilentTaskManager instance;

    public static synchronized SilentTaskManager getInstance(Context context)
    {
        if (instance == null) {
            instance = new SilentTaskManager(context);
        }

        return instance;
    }

    private Context context;
    /**
     * Each entry is a JSON object with st_data (the payload), st_type (which selects the sender)
     * and st_times (the failed send count).
     */
    private BlockingQueue<JSONObject> taskQueue = new LinkedBlockingQueue<>();

    public SilentTaskManager(Context context)
    {
        this.context = context;
    }

    /**
     * Null or empty data is ignored. The work runs on a new thread, so the caller returns before
     * the task is queued or saved.
     */
    public void addTask(final String type, final String data) {
        if (StringUtils2.isEmpty(data) ) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty queue outside a drain means the file may not have been read yet. Loading first
                    // keeps saveTasks from overwriting saved tasks with only the new one.
                    if (taskQueue.size() == 0 && !flushing) {
                        loadTasks();
                    }

                    JSONObject task = new JSONObject();
                    task.put("st_data", data);
                    task.put("st_times", 0);
                    task.put("st_type", type);
                    taskQueue.put(task);
                    // Saves the whole queue, including the new task, before any send is tried, so
                    // the task is on disk if sending never completes.
                    saveTasks();
                } catch (Exception e) {
                    Logger2.error(tag,"addSilentTask failed : " + e);
                }

                // Runs even when queuing failed, so anything already queued is still pushed out.
                processTasks();
            }
        }).start();
    }


    /**
     * Synchronized so that checking and setting flushing happen as one step. The drain itself runs
     * on a new thread after this returns.
     */
    public synchronized void processTasks() {
        if (flushing) return;
        flushing = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without a network nothing is sent or saved, and flushing is cleared so that a
                // later call can try again.
                if (!NetworkChecker.isNetworkAvailable(context)) {
                    flushing = false;
                    return;
                }

                // Loads saved tasks when nothing is in memory, as after a restart.
                if (taskQueue.size() == 0) {
                    loadTasks();
                }

                // Failed tasks are held apart instead of going straight back into the queue, which
                // would keep the while loop from ever ending.
                List<JSONObject> failedTasks = new ArrayList<>();

                while (!taskQueue.isEmpty()){
                    JSONObject task = null;
                    try {
                        task = taskQueue.take();
                        if (task == null) {
                            continue;
                        }

                        boolean rc = trySendTask(task);
                        if (!rc) {
                            failedTasks.add(task);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                // Failed tasks return to the queue only after the drain, so the next processTasks
                // call retries them.
                for (JSONObject failTask : failedTasks) {
                    taskQueue.add(failTask);
                }

                // Rewrites the file with what is left: failed tasks plus any added by addTask
                // during the drain. An empty queue writes [].
                saveTasks();
                flushing = false;
            }
        }).start();
    }

    /**
     * Returns false only when the task should be kept for a retry. Tasks with unreadable fields or
     * an unknown type return true and are therefore dropped.
     */
    private boolean trySendTask(JSONObject task) {
        boolean rc = true;

        int times = -1;
        String type = null;
        String data = null;

        // get data
        try {
            times = task.getInt("st_times");
            type = task.getString("st_type");
            data = task.getString("st_data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // -1 or null means the field failed to parse.
        if ( times == -1 || type == null || data == null ) {
            return rc;
        }

        // send; a task that failed 10 times is dropped
        switch (type) {
            case "device_connected":
                if (!sendDeviceConnected(data)) {
                    // Counts this failure. For example, st_times 9 becomes 10 and fails times <
                    // 10, so rc stays true and the task is discarded after its tenth failure.
                    times ++;

                    if (times < 10 ) {
                        try {
                            task.put("st_times", times);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        rc = false;
                    }
                }
                break;
            default:
                break;
        }

        return rc;
    }

    /**
     * Parses data as JSON holding device and mac, adds a jid built from the channel and SDK
     * version, and reports success only on HTTP status 200. Any exception gives false.
     */
    private boolean sendDeviceConnected(String data) {
        boolean rc = false;

        try {
            JSONObject jsonObject = new JSONObject(data);
            String device = jsonObject.getString("device");
            String mac = jsonObject.getString("mac");

            Map<String, String> params = new HashMap<>();
            params.put("device", device);
            params.put("mac", mac);
            String jid = new StringBuilder().append(CloudI.CHANNEL).append('-')
                    .append(CloudI.SDK_VERSION_NAME).append("@im-host.example").toString();
            params.put("jid", jid);

            // The status code is read from the first element of the returned array.
            Object[] objects = HttpRequest2.request(null, null, null, params, activeUrl);
            int status_code = (Integer) objects[0];
            if (status_code == 200) {
                rc = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rc;
    }

    /**
     * Appends each object parsed from the file to the queue. A missing, empty or malformed file
     * yields no tasks, and entries that are not objects are skipped.
     */
    private void loadTasks() {
        String contents = readTaskFile();
        JSONArray tasks = null;
        try {
            if (contents == null)
                tasks = new JSONArray();
            else
                tasks = new JSONArray(contents);
        } catch (JSONException e) {
            tasks = new JSONArray();
        }

        for(int i = 0; i < tasks.length(); ++i) {
            try {
                taskQueue.put(tasks.getJSONObject(i));
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the queue, head first, into a JSON array and rewrites the whole file with it.
     */
    private synchronized void saveTasks() {
        JSONArray tasks = new JSONArray();
        for(JSONObject task : taskQueue) {
            tasks.put(task);
        }

        writeTaskFile(tasks.toString());

    }

    /**
     * MODE_PRIVATE truncates the file, so each call replaces the previous contents. If the file
     * cannot be opened, nothing is written.
     */
    private synchronized void writeTaskFile(String data) {
        Logger2.info(tag, "writeSilentTaskFile : " + data);
        // create file
        FileOutputStream fout = openOutputStream(Context.MODE_PRIVATE);
        if (fout == null) {
            return;
        }

        try {
            FileWriter writer = new FileWriter(fout.getFD());
            writer.write(data);
            writer.flush();


            writer.close();
        } catch (IOException e) {
            Logger2.error(tag, "writeSilentTaskFile failed: " + e);
        }

    }

    /**
     * Returns null when the file is missing or empty, which loadTasks treats as no tasks.
     * Otherwise it reads available() bytes and decodes them as UTF-8.
     */
    private String readTaskFile() {
        Logger2.info(tag, "readStatisticsFile");

        FileInputStream fin = openInputStream();
        if (fin == null) {
            return null;
        }

        String content = null;
        try {
            int length = fin.available();
            if (length == 0) {
                return null;
            }

            byte [] buffer = new byte[length];
            fin.read(buffer);
            content = new String(buffer, "UTF-8");
        } catch ( IOException e ) {
            e.printStackTrace();
        } finally {
            try {
                fin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return content;
    }

    /**
     * Returns null instead of throwing when the file cannot be opened.
     */
    private FileOutputStream openOutputStream(int mode) {
        Logger2.info(tag, "open file output : " + "silent_task_data");

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = context.openFileOutput("silent_task_data", mode);
        } catch (FileNotFoundException e) {
            Logger2.error(tag, "openFileOutput failed: " + e);
        }

        return fileOutputStream;
    }

    /**
     * A missing file, as on first run, gives null here instead of an exception.
     */
    private FileInputStream openInputStream() {
        Logger2.info(tag, "open file output : " + "silent_task_data");

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = context.openFileInput("silent_task_data");
        } catch (FileNotFoundException e) {
            Logger2.error(tag, "openFileOutput failed: " + e);
        }

        return fileInputStream;
    }

}
