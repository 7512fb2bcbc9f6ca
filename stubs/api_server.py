#!/usr/bin/env python3
"""Stand-in catalog server for the app (a small replacement, not the real catalog service).

Serves the app's API calls from catalog.json beside it, every answer computed from that data and
wrapped in the envelope {"success", "data", "pages"}; pages = ceil(matches / limit). Paths that
are not absolute URLs (icons, screenshots) are answered on this server, from media/.
Python 3 standard library only. Start it with: python3 stubs/api_server.py [port]   (default 8080)
"""
import json
import math
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "catalog.json"), encoding="utf-8") as f:
    CATALOG = json.load(f)
APPS, CATEGORIES = CATALOG["apps"], CATALOG["categories"]


class Handler(BaseHTTPRequestHandler):

    def send(self, status, body, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def answer(self, data, pages=1, status=200):
        envelope = {"success": status == 200, "data": data, "pages": pages}
        self.send(status, json.dumps(envelope, ensure_ascii=False).encode(), "application/json; charset=utf-8")

    def on_here(self, path):
        """A path of this server as an absolute URL; an absolute URL stays as it is."""
        if not path or "://" in path:
            return path
        return "http://%s/%s" % (self.headers.get("Host", "localhost:%d" % self.server.server_port), path)

    def absolute(self, app):
        return dict(app, icon_url=self.on_here(app.get("icon_url")),
                    screenshots=[self.on_here(u) for u in app.get("screenshots", [])])

    def paged(self, matches, query):
        page = max(int(query.get("page", ["1"])[0]), 1)
        limit = max(int(query.get("limit", ["20"])[0]), 1)
        shown = matches[(page - 1) * limit:page * limit]
        self.answer([self.absolute(a) for a in shown], math.ceil(len(matches) / limit))

    def find(self, app_id):
        return next((a for a in APPS if a["id"] == int(app_id)), None)

    def do_GET(self):
        url = urlparse(self.path)
        query, path = parse_qs(url.query), url.path.strip("/")
        if path == "apps":
            category = query.get("category", [None])[0]
            return self.paged([a for a in APPS if category in (None, a["category"])], query)
        if path == "apps/featured":
            return self.answer([self.absolute(a) for a in APPS if a.get("featured")])
        if path == "apps/search":
            term = query.get("q", [""])[0].lower()
            fields = ("name", "developer", "description")
            return self.paged([a for a in APPS if any(term in (a.get(k) or "").lower() for k in fields)], query)
        if path == "categories":
            return self.answer([dict(c, app_count=sum(a["category"] == c["name"] for a in APPS)) for c in CATEGORIES])
        match = re.fullmatch(r"apps/(\d+)", path)
        if match and self.find(match[1]):
            return self.answer(self.absolute(self.find(match[1])))
        media = os.path.join(HERE, "media", os.path.basename(path))
        if path.startswith("media/") and os.path.isfile(media):
            with open(media, "rb") as f:
                return self.send(200, f.read(), "image/png")
        self.answer(None, 0, 404)

    def do_POST(self):
        match = re.fullmatch(r"apps/(\d+)/download", urlparse(self.path).path.strip("/"))
        app = match and self.find(match[1])
        if not app:
            return self.answer(None, 0, 404)
        request = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        app["downloads"] += 1
        self.answer({"apk_url": self.on_here("apks/%d.apk" % app["id"]),
                     "arch": request.get("arch", "universal"), "size_bytes": app["size"],
                     "downloads": app["downloads"]})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print("Catalog stand-in on http://localhost:%d/" % port, flush=True)
    HTTPServer(("localhost", port), Handler).serve_forever()
