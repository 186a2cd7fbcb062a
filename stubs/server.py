# A stand-in for the app's backend server, run for the tests and for the
# README's start command. The JVM's http.proxyHost/http.proxyPort
# (127.0.0.1:8060) send the app's requests (to 203.0.113.10:8060 and to the
# quizbank.example image hosts) here, so this server dispatches only on the
# URL's path. Data comes from data.json next to this file; pictures from
# images/. What it is asked to remember is kept in memory while it runs.
import json
import os
import sqlite3
import threading
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)

P = "/sctk/index.php/"
IMAGE_PREFIXES = ("/upload/SmallPic/", "/upload/BigPic/", "/Images/")
IMAGE_TYPES = {".png": "image/png", ".gif": "image/gif"}

lock = threading.Lock()
users = {}          # QQ key -> {"userID": ..., "name": ...}
feedback = []       # {"user_id": ..., "content": ...}
read_marks = set()  # (push user id, reply id)
purchases = set()   # (user id, bank id); nothing adds to it yet


def path_params(rest):
    """'user_id/abc/id/11' -> {'user_id': 'abc', 'id': '11'}"""
    parts = [urllib.parse.unquote(p) for p in rest.split("/") if p]
    return dict(zip(parts[0::2], parts[1::2]))


def bank_file(bank_id, bank):
    """The bank's offline file: a small SQLite database, as bytes."""
    con = sqlite3.connect(":memory:")
    con.execute('CREATE TABLE tb_L_QueMenu(Flag TEXT, ModuleName TEXT, ImageUrl TEXT,'
                ' Name TEXT, QuePlanID TEXT, "Order" INTEGER)')
    con.execute("CREATE TABLE tb_E_Authority(Flag TEXT, NoPayCheckStandardAnswer TEXT,"
                " NoPayCheckVideoNum TEXT)")
    for i, m in enumerate(bank["QuemMenu"]):
        con.execute("INSERT INTO tb_L_QueMenu VALUES (?, ?, ?, ?, ?, ?)",
                    (m["flag"], m["ModuleName"], m["imgURL"], m["name"], bank_id, i))
        con.execute("INSERT INTO tb_E_Authority VALUES (?, ?, ?)", (m["flag"], "0", "0"))
    con.commit()
    body = con.serialize()
    con.close()
    return body


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def do_GET(self):
        self.handle_any()

    def do_POST(self):
        self.handle_any()

    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def reply(self, status, info, data):
        body = json.dumps({"status": status, "info": info, "data": data}, ensure_ascii=False)
        self.send(200, body.encode("utf-8"), "application/json; charset=utf-8")

    def not_found(self):
        self.send(404, b"not found", "text/plain")

    def form(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length).decode("utf-8") if length else ""
        query = urllib.parse.urlsplit(self.path).query
        both = "&".join(s for s in (query, raw) if s)
        parsed = urllib.parse.parse_qs(both, keep_blank_values=True)
        return {k: v[0] for k, v in parsed.items()}

    def handle_any(self):
        path = urllib.parse.urlsplit(self.path).path
        form = self.form()
        for prefix in IMAGE_PREFIXES:
            if path.startswith(prefix):
                return self.image(path[len(prefix):])
        if not path.startswith(P):
            return self.not_found()
        route = path[len(P):]
        for name, fn in ROUTES:
            if route == name or route.startswith(name + "/"):
                return fn(self, form, path_params(route[len(name):]))
        self.not_found()

    def image(self, name):
        name = urllib.parse.unquote(name)
        file = os.path.join(HERE, "images", name)
        ctype = IMAGE_TYPES.get(os.path.splitext(name)[1].lower())
        if "/" in name or ".." in name or not ctype or not os.path.isfile(file):
            return self.not_found()
        with open(file, "rb") as f:
            self.send(200, f.read(), ctype)

    # ---- routes: (self, form fields, path fields) ----

    def service_terms(self, form, params):
        kind = form.get("type", "")
        html = DATA["terms"].get(kind)
        if html is None:
            return self.reply(0, "没有该类型的内容", "")
        self.reply(1, "", html if kind == "2" else {"content": html})

    def get_question(self, form, params):
        bank_id = form.get("id", "")
        bank = DATA["banks"].get(bank_id)
        if bank is None:
            return self.reply(0, "该题库不存在", "")
        with lock:
            bought = (form.get("user_id", ""), bank_id) in purchases
        self.reply(1, "", dict(bank, isBuy="1" if bought else "0"))

    def login_three(self, form, params):
        key = form.get("key", "")
        if not key:
            return self.reply(0, "登录失败", "")
        with lock:
            if key not in users:
                users[key] = {"userID": str(1001 + len(users)), "name": form.get("username", "")}
            user = dict(users[key])
        self.reply(1, "登录成功", user)

    def get_version(self, form, params):
        self.reply(1, "", {"versionName": DATA["versionName"]})

    def get_unread_reply(self, form, params):
        who = params.get("user_id", "")
        with lock:
            data = [{"id": r["id"], "content": r["content"], "reply": r["reply"]}
                    for r in DATA["replies"]
                    if r["pushUserId"] == who and (who, r["id"]) not in read_marks]
        self.reply(1, "", data)

    def set_readed(self, form, params):
        with lock:
            read_marks.add((params.get("user_id", ""), params.get("id", "")))
        self.reply(1, "已读", "")

    def add_feedback(self, form, params):
        content = form.get("content", "")
        if not content.strip():
            return self.reply(0, "反馈内容不能为空", "")
        with lock:
            feedback.append({"user_id": form.get("user_id", ""), "content": content})
        self.reply(1, "反馈成功,我们会尽快回复您", "")

    def get_feedback(self, form, params):
        who = params.get("user_id", "")
        with lock:
            data = [f["content"] for f in feedback if f["user_id"] == who]
        self.reply(1, "", data)

    def download_question(self, form, params):
        bank_id = params.get("id", "")
        bank = DATA["banks"].get(bank_id)
        if bank is None:
            return self.not_found()
        self.send(200, bank_file(bank_id, bank), "application/octet-stream")


ROUTES = [
    ("Admin/Question/serviceTerms", Handler.service_terms),
    ("Admin/Question/getQuestion", Handler.get_question),
    ("Admin/Question/downloadQuestion", Handler.download_question),
    ("Admin/login/login_three", Handler.login_three),
    ("Admin/Index/getVersion", Handler.get_version),
    ("Admin/Feedback/getUnreadReply", Handler.get_unread_reply),
    ("Admin/Feedback/setReaded", Handler.set_readed),
    ("Admin/Feedback/addFeedback", Handler.add_feedback),
    ("Admin/Feedback/getFeedback", Handler.get_feedback),
]

if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", 8060), Handler).serve_forever()
