/*
 * Answers the notes cloud-space endpoints by registering handlers on the given NotesServer in the
 * constructor; the handlers read and write the server's shared notes map, note id counter and
 * object map. Note handlers act only on the caller's notes, which they find by comparing each
 * note's userId with the session user's id as text. Insert (counting fileSize and videoFileSize)
 * and update (counting fileSize only) measure how far the batch grows the stored sizes, and they
 * refuse the whole batch when that growth would take the user's total past quotaMb megabytes. Only
 * after that check does each item go through merge, which lays the allowed non-null body members
 * over a Gson tree of the stored or new note. An object upload needs an earlier getOSSUploadUrl
 * call, which records a random token for each generated file key; the PUT then stores the bytes
 * under s.lock only when its token query matches that token.
 */
package com.solravo.host.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.solravo.host.server.NotesServer.AUTH_HEADER;
import static com.solravo.host.server.NotesServer.AUTH_QUERY;
import static com.solravo.host.server.NotesServer.empty;
import static com.solravo.host.server.NotesServer.fail;
import static com.solravo.host.server.NotesServer.str;

/**
 * Stand-in for the app's backend: the cloud copy of the notes ("space info"), the user's
 * used space and quota, and object storage for note files, images and videos.
 *
 * <p>A note (the JSON of {@link NotesServer.Note}, as SpaceInfoBean.data.bussData[] items):
 * <pre>
 * {id: 12 (number, server id), uuid, parentId, userId: "7" (text), fileNick, fileName,
 *  fileSize, videoFileSize (numbers, bytes), status ("n" live, "y" in the recycle bin), filePath,
 *  fileKey, videoPath, drawType, pngImageSrc, txtSrc, txtContent, fileType, fileDate, fileState,
 *  drawBgType (int), drawBgImageSrc, pdfSrc, isOfflineNote,
 *  gmtCreated, gmtModified ("yyyy-MM-dd HH:mm:ss", server time)}
 * </pre>
 * Endpoints (all with the sessionId header; request body -> data.bussData):
 * <pre>
 * POST api/app/spaceInfo/find/list   (no body)               -> [note, ...] the user's notes, by id
 * POST api/app/spaceInfo/find/page   {pageIndex (from 1), pageSize, status?, parentId?, fileType?}
 *                                                            -> [note, ...] that page
 * POST api/app/spaceInfo/insert      [FileInfo JSON, ...]    -> [note, ...] as stored, with server ids;
 *      a uuid the user already has updates that note instead; refused when over the quota
 * POST api/app/spaceInfo/update      [{id, fileSize, fileState, fileNick, status, pngImageSrc,
 *                                      txtContent, filePath, drawBgType, parentId}, ...] -> true
 * POST api/app/spaceInfo/userUpdateSpace [{id, fileNick?, parentId?}, ...]          -> true
 * POST api/app/spaceInfo/delete?id=12                                               -> true
 * POST api/app/spaceInfo/deletesBatch [{id}, ...]                                   -> true
 * GET  api/app/spaceInfo/userSpaceSize -> {userSpaceSize: "0.35" (MB used, text), allSpaceSize: "200" (MB quota)}
 * </pre>
 * Members absent or null in an update leave the stored value. Ids of another user's notes are
 * refused; unknown ids in deletes are skipped (already gone).
 *
 * <p>Object storage:
 * <pre>
 * GET /api/base/app/getOSSUploadUrl/{suffix}?contentType=..&sessionId=..
 *      -> {fileKey: "7/20260105/ab12...ef.jpg", uploadUrl: "&lt;base&gt;oss/&lt;fileKey&gt;?token=..",
 *          downloadUrl: "&lt;base&gt;oss/&lt;fileKey&gt;"}
 * PUT  uploadUrl (Content-Type header, raw bytes) -> HTTP 200, empty body (needs a scalars converter)
 * GET  downloadUrl                                -> HTTP 200, the bytes and their Content-Type; 404 if none
 * </pre>
 */
final class SpaceApi {

    private static final Set<String> INSERT_FIELDS = new HashSet<>(Arrays.asList("uuid", "parentId",
            "fileNick", "fileName", "fileSize", "videoFileSize", "status", "filePath", "fileKey",
            "videoPath", "drawType", "pngImageSrc", "txtSrc", "txtContent", "fileType", "fileDate",
            "fileState", "drawBgType", "drawBgImageSrc", "pdfSrc", "isOfflineNote"));
    private static final Set<String> UPDATE_FIELDS = new HashSet<>(Arrays.asList("fileSize", "fileState",
            "fileNick", "status", "pngImageSrc", "txtContent", "filePath", "drawBgType", "parentId"));
    private static final Set<String> RENAME_FIELDS = new HashSet<>(Arrays.asList("fileNick", "parentId"));

    private final NotesServer s;
    private final Map<String, String> uploadTokens = new LinkedHashMap<>(); // fileKey -> token

    SpaceApi(NotesServer s) {
        this.s = s;
        s.route("POST", "api/app/spaceInfo/find/list", AUTH_HEADER, c -> userNotes(c));
        s.route("POST", "api/app/spaceInfo/find/page", AUTH_HEADER, this::page);
        s.route("POST", "api/app/spaceInfo/insert", AUTH_HEADER, this::insert);
        s.route("POST", "api/app/spaceInfo/update", AUTH_HEADER, c -> update(c, UPDATE_FIELDS));
        s.route("POST", "api/app/spaceInfo/userUpdateSpace", AUTH_HEADER, c -> update(c, RENAME_FIELDS));
        s.route("POST", "api/app/spaceInfo/delete", AUTH_HEADER, this::deleteOne);
        s.route("POST", "api/app/spaceInfo/deletesBatch", AUTH_HEADER, this::deleteBatch);
        s.route("GET", "api/app/spaceInfo/userSpaceSize", AUTH_HEADER, this::spaceSize);
        s.route("GET", "api/base/app/getOSSUploadUrl/{suffix}", AUTH_QUERY, this::uploadUrl);
        s.rawRoute("PUT", "oss/{*}", (c, ex) -> {
            byte[] body = c.body;
            String key = c.var(0);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            int status;
            synchronized (s.lock) {
                String token = uploadTokens.get(key);
                status = token != null && token.equals(c.query.get("token")) ? 200 : 403;
                if (status == 200) {
                    s.objects.put(key, new NotesServer.StoredObject(type == null ? "application/octet-stream" : type, body));
                }
            }
            NotesServer.send(ex, status, "text/plain", status == 200 ? new byte[0] : "bad token".getBytes(StandardCharsets.UTF_8));
        });
        s.rawRoute("GET", "oss/{*}", (c, ex) -> {
            NotesServer.StoredObject o;
            synchronized (s.lock) {
                o = s.objects.get(c.var(0));
            }
            if (o == null) {
                NotesServer.send(ex, 404, "text/plain", "no such object".getBytes(StandardCharsets.UTF_8));
            } else {
                NotesServer.send(ex, 200, o.contentType, o.bytes);
            }
        });
    }

    private List<NotesServer.Note> userNotes(NotesServer.Call c) {
        List<NotesServer.Note> list = new ArrayList<>();
        for (NotesServer.Note n : s.notes.values()) {
            if (n.userId.equals(String.valueOf(c.user.id))) {
                list.add(n);
            }
        }
        return list;
    }

    private Object page(NotesServer.Call c) {
        JsonElement e = c.json();
        JsonObject b = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        int index = Math.max(1, intOr(b, "pageIndex", intOr(b, "pageNum", 1)));
        int size = Math.max(1, intOr(b, "pageSize", 20));
        List<NotesServer.Note> matching = new ArrayList<>();
        for (NotesServer.Note n : userNotes(c)) {
            if (matches(b, "status", n.status) && matches(b, "parentId", n.parentId) && matches(b, "fileType", n.fileType)) {
                matching.add(n);
            }
        }
        int from = Math.min(matching.size(), (index - 1) * size);
        return new ArrayList<>(matching.subList(from, Math.min(matching.size(), from + size)));
    }

    private static boolean matches(JsonObject filter, String key, String value) {
        String want = str(filter, key);
        return empty(want) || want.equals(value);
    }

    private static int intOr(JsonObject o, String key, int fallback) {
        String v = str(o, key);
        return empty(v) ? fallback : Integer.parseInt(v);
    }

    private Object insert(NotesServer.Call c) {
        List<JsonObject> items = objects(c);
        long incoming = 0;
        for (JsonObject item : items) {
            NotesServer.Note old = byUuid(c, str(item, "uuid"));
            incoming += size(item, "fileSize") + size(item, "videoFileSize")
                    - (old == null ? 0 : nz(old.fileSize) + nz(old.videoFileSize));
        }
        if (usedBytes(c) + incoming > c.user.quotaMb * 1024 * 1024) {
            throw fail("云空间容量不足");
        }
        String now = now();
        List<NotesServer.Note> stored = new ArrayList<>();
        for (JsonObject item : items) {
            NotesServer.Note old = byUuid(c, str(item, "uuid"));
            NotesServer.Note n = merge(old == null ? new NotesServer.Note() : old, item, INSERT_FIELDS);
            if (old == null) {
                n.id = s.nextNoteId++;
                n.gmtCreated = now;
                if (empty(n.uuid)) {
                    n.uuid = UUID.randomUUID().toString().replace("-", "");
                }
                if (empty(n.status)) {
                    n.status = "n";
                }
            } else {
                n.id = old.id;
                n.gmtCreated = old.gmtCreated;
            }
            n.userId = String.valueOf(c.user.id);
            n.gmtModified = now;
            s.notes.put(n.id, n);
            stored.add(n);
        }
        return stored;
    }

    private Object update(NotesServer.Call c, Set<String> fields) {
        List<JsonObject> items = objects(c);
        List<NotesServer.Note> targets = new ArrayList<>();
        for (JsonObject item : items) {
            NotesServer.Note n = own(c, str(item, "id"));
            if (n == null) {
                throw fail("笔记不存在");
            }
            targets.add(n);
        }
        long incoming = 0;
        for (int i = 0; i < items.size(); i++) {
            if (fields.contains("fileSize") && items.get(i).has("fileSize")) {
                incoming += size(items.get(i), "fileSize") - nz(targets.get(i).fileSize);
            }
        }
        if (incoming > 0 && usedBytes(c) + incoming > c.user.quotaMb * 1024 * 1024) {
            throw fail("云空间容量不足");
        }
        String now = now();
        for (int i = 0; i < items.size(); i++) {
            NotesServer.Note n = merge(targets.get(i), items.get(i), fields);
            n.gmtModified = now;
            s.notes.put(n.id, n);
        }
        return true;
    }

    private Object deleteOne(NotesServer.Call c) {
        NotesServer.Note n = own(c, c.query.get("id"));
        if (n == null) {
            throw fail("笔记不存在");
        }
        s.notes.remove(n.id);
        return true;
    }

    private Object deleteBatch(NotesServer.Call c) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject item : objects(c)) {
            String id = str(item, "id");
            NotesServer.Note n = empty(id) ? null : s.notes.get(Long.parseLong(id));
            if (n != null) {
                if (!n.userId.equals(String.valueOf(c.user.id))) {
                    throw fail("无权删除该笔记");
                }
                ids.add(n.id);
            }
        }
        for (Long id : ids) {
            s.notes.remove(id);
        }
        return true;
    }

    private Object spaceSize(NotesServer.Call c) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("userSpaceSize", String.format(Locale.US, "%.2f", usedBytes(c) / 1024.0 / 1024.0));
        m.put("allSpaceSize", String.valueOf(c.user.quotaMb));
        return m;
    }

    private Object uploadUrl(NotesServer.Call c) {
        String suffix = c.var(0).replaceAll("[^A-Za-z0-9]", "");
        if (suffix.isEmpty()) {
            throw fail("文件后缀不正确");
        }
        String key = c.user.id + "/" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "/"
                + UUID.randomUUID().toString().replace("-", "") + "." + suffix;
        String token = UUID.randomUUID().toString().replace("-", "");
        uploadTokens.put(key, token);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("fileKey", key);
        m.put("uploadUrl", s.baseUrl() + "oss/" + key + "?token=" + token);
        m.put("downloadUrl", s.baseUrl() + "oss/" + key);
        return m;
    }

    /** Copies the allowed members present (and not null) in the body onto a copy of the note. */
    private NotesServer.Note merge(NotesServer.Note note, JsonObject body, Set<String> fields) {
        JsonObject tree = s.gson.toJsonTree(note).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (fields.contains(e.getKey()) && !e.getValue().isJsonNull()) {
                tree.add(e.getKey(), e.getValue());
            }
        }
        try {
            return s.gson.fromJson(tree, NotesServer.Note.class);
        } catch (RuntimeException ex) {
            throw fail("bad note fields");
        }
    }

    private List<JsonObject> objects(NotesServer.Call c) {
        JsonElement e = c.json();
        if (!e.isJsonArray()) {
            throw fail("bad request body");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : e.getAsJsonArray()) {
            if (!item.isJsonObject()) {
                throw fail("bad request body");
            }
            list.add(item.getAsJsonObject());
        }
        return list;
    }

    private NotesServer.Note own(NotesServer.Call c, String id) {
        NotesServer.Note n;
        try {
            n = empty(id) ? null : s.notes.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
        return n != null && n.userId.equals(String.valueOf(c.user.id)) ? n : null;
    }

    private NotesServer.Note byUuid(NotesServer.Call c, String uuid) {
        if (empty(uuid)) {
            return null;
        }
        for (NotesServer.Note n : userNotes(c)) {
            if (uuid.equals(n.uuid)) {
                return n;
            }
        }
        return null;
    }

    private long usedBytes(NotesServer.Call c) {
        long used = 0;
        for (NotesServer.Note n : userNotes(c)) {
            used += nz(n.fileSize) + nz(n.videoFileSize);
        }
        return used;
    }

    private static long size(JsonObject o, String key) {
        String v = str(o, key);
        try {
            return empty(v) ? 0 : Math.max(0, Long.parseLong(v));
        } catch (NumberFormatException e) {
            throw fail("bad note fields");
        }
    }

    private static long nz(Long v) {
        return v == null || v < 0 ? 0 : v;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
