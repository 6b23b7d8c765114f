# Stand-in for the exam monitoring server and the app-store details page, for runs and tests.
# It answers the app's API (get_structure, save, save_pictures, get_cleanliness_structure under
# /index.php/api/) and the store page (/store/apps/details?id=PACKAGE) from its data file, and keeps
# what it receives (visits, pictures) in STORE_DIR so a run can be checked. Standard library only.
#
# Usage: python3 stubs/server/server.py PORT DATA_FILE STORE_DIR   (listens on 127.0.0.1 only;
# PORT 0 picks a free port; the "listening on 127.0.0.1:PORT" line tells which)
import base64
import binascii
import html
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

API = "/index.php/api/"
LOCK = threading.Lock()


def load_data(path):
    with open(path, encoding="utf-8") as f:
        return json.load(f)


def district_of(data, card_id):
    """The district record of a known device, else None."""
    key = data["devices"].get(card_id)
    return data["districts"].get(key) if key is not None else None


def build_structure(d):
    """Flattens a district's nested tehsils/clusters/centres into the shape the app's sync reads."""
    tehsils, clusters, centres = [], [], []
    for t in d["tehsils"]:
        tehsils.append({"district_id": d["district_id"], "tehsil_id": t["tehsil_id"],
                        "tehsil_name": t["tehsil_name"]})
        for c in t.get("clusters", []):
            clusters.append({"c_id": c["c_id"], "tehsil_id": t["tehsil_id"], "c_name": c["c_name"]})
            for ec in c.get("exam_centers", []):
                centres.append({"c_id": c["c_id"], "ec_id": ec["ec_id"], "ec_name": ec["ec_name"],
                                "ec_grade": ec["ec_grade"], "staff_count": str(ec["staff_count"]),
                                "invigilator_count": str(ec["invigilator_count"]),
                                "assistant_count": str(ec["assistant_count"]),
                                "staff": ec.get("staff", [])})
    return {"district_id": d["district_id"], "district_name": d["district_name"],
            "tehsils": tehsils, "clusters": clusters, "exam_centers": centres,
            "levels": d["levels"], "plains": d["plains"], "max_picture": d["max_picture"]}


def build_cleanliness(d, facility_id):
    """The district's sections in the section_id/section_name/subsections form of the parser."""
    sections, sub_id = [], 10
    for i, s in enumerate(d["levels"]["sections"], 1):
        subs = []
        for ch in s.get("childs", []):
            subs.append({"section_id": sub_id, "section_name": ch["query"],
                         "shift": ch.get("shift", "both")})
            sub_id += 1
        sections.append({"section_id": i, "section_name": s["query"], "subsections": subs})
    out = {"structural_version": str(d.get("structural_version", "1")), "sections": sections}
    if facility_id:
        out["facility_id"] = facility_id
    return out


def next_number(folder, prefix=""):
    """1 + the highest number among files named PREFIX<n>.<ext> in folder (0 files -> 1)."""
    best = 0
    for name in os.listdir(folder):
        stem = name.rsplit(".", 1)[0]
        if stem.startswith(prefix) and stem[len(prefix):].isdigit():
            best = max(best, int(stem[len(prefix):]))
    return best + 1


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, ctype="application/json; charset=utf-8"):
        raw = (json.dumps(body) if not isinstance(body, str) else body).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def body(self):
        n = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(n) if n > 0 else b""

    def params(self, url):
        """Query string parameters, plus form fields of a url-encoded body."""
        p = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        raw = self.body()
        if "x-www-form-urlencoded" in (self.headers.get("Content-Type") or ""):
            for k, v in parse_qs(raw.decode("utf-8", "replace"), keep_blank_values=True).items():
                p.setdefault(k, v[0])
        return p, raw

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")

    def route(self, method):
        url = urlsplit(self.path)
        p, raw = self.params(url)
        name = url.path[len(API):].strip("/") if url.path.startswith(API) else None
        if method == "GET" and name in ("get_structure", "get_cleanliness_structure"):
            card_id = p.get("card_id", "").strip()
            code = str if name == "get_structure" else int  # "1"/"2" there, 1/2 here
            if not card_id:
                return self.send(200, {"error_code": code(1), "message": "card_id is required"})
            d = district_of(self.server.data, card_id)
            if d is None:
                return self.send(200, {"error_code": code(2),
                                       "message": "Device %s is not registered" % card_id})
            if name == "get_structure":
                return self.send(200, build_structure(d))
            return self.send(200, build_cleanliness(d, p.get("facility_id")))
        if method == "POST" and name == "save":
            return self.save_visit(raw)
        if method == "POST" and name == "save_pictures":
            return self.save_picture(p.get("data_string"))
        if method == "GET" and url.path.rstrip("/") == "/store/apps/details":
            return self.store_page(p.get("id", ""))
        self.send(404, {"error": "not found", "path": url.path})

    def save_visit(self, raw):
        try:
            visit = json.loads(raw.decode("utf-8"))
        except (ValueError, UnicodeDecodeError):
            return self.send(200, {"status": "failure", "message": "body is not valid JSON"})
        if not isinstance(visit, dict):
            return self.send(200, {"status": "failure", "message": "body must be a JSON object"})
        imei = str(visit.get("imei_number", ""))
        if district_of(self.server.data, imei) is None:
            return self.send(200, {"status": "failure", "message": "unknown imei_number %r" % imei})
        folder = os.path.join(self.server.store, "visits")
        with LOCK:
            visit_id = str(next_number(folder))
            with open(os.path.join(folder, visit_id + ".json"), "w", encoding="utf-8") as f:
                json.dump(visit, f, indent=2)
        self.send(200, {"status": "success", "data": {"visit_id": visit_id}})

    def save_picture(self, data_string):
        fail = lambda msg: self.send(200, {"status": "failure", "message": msg})
        try:
            req = json.loads(data_string or "")
            visit_id = str(req["visit_id"])
            b64 = "".join(str(req["image"]).split())
            image = base64.b64decode(b64 + "=" * (-len(b64) % 4))
        except (ValueError, KeyError, TypeError, binascii.Error):
            return fail("data_string must be JSON with visit_id, imei_number and a Base64 image")
        path = os.path.join(self.server.store, "visits", visit_id + ".json")
        if not visit_id.isdigit() or not os.path.exists(path):
            return fail("unknown visit_id %s" % visit_id)
        with open(path, encoding="utf-8") as f:
            owner = str(json.load(f).get("imei_number", ""))
        if str(req.get("imei_number", "")) != owner:
            return fail("imei_number does not match the visit")
        if not image:
            return fail("empty image")
        folder = os.path.join(self.server.store, "pictures")
        with LOCK:
            n = next_number(folder, visit_id + "_")
            with open(os.path.join(folder, "%s_%d.jpg" % (visit_id, n)), "wb") as f:
                f.write(image)
        self.send(200, {"status": "success"})

    def store_page(self, package):
        version = self.server.data.get("store", {}).get(package)
        if version is None:
            return self.send(404, "<html><body>Item not found.</body></html>",
                             "text/html; charset=utf-8")
        pkg = html.escape(package)
        self.send(200, "<!DOCTYPE html>\n<html><head><title>%s - Apps</title></head><body>\n"
                       "<h1 itemprop=\"name\">%s</h1>\n<div class=\"details\">\n"
                       "<div class=\"title\">Current Version</div>\n"
                       "<div itemprop=\"softwareVersion\"> %s </div>\n</div>\n</body></html>\n"
                  % (pkg, pkg, html.escape(version)), "text/html; charset=utf-8")

    def log_message(self, fmt, *args):
        sys.stderr.write("[server] %s\n" % (fmt % args))


def main():
    if len(sys.argv) != 4:
        sys.exit("usage: python3 server.py PORT DATA_FILE STORE_DIR")
    port, data_file, store = int(sys.argv[1]), sys.argv[2], sys.argv[3]
    for sub in ("visits", "pictures"):
        os.makedirs(os.path.join(store, sub), exist_ok=True)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.data, server.store = load_data(data_file), store
    print("listening on 127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
