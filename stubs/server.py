#!/usr/bin/env python3
"""Stand-in for the wholesaler's catalogue server, which can't be had here.

A small working replacement, standard library only: it answers every link of the app's
res/values/strings.xml under /store/cate/, the hard-coded enquiry.php (the wholesaler's phone number)
and the product images under /store/cate/images/. It starts from seed.json beside it and keeps what
the app sends (traders, delivery addresses, orders, messages) in memory while it runs.

    python3 stubs/server.py [port]      (port 80 unless given; listens on 127.0.0.1)

The app names the host www.catalog.example; stubs/hosts points that name at this machine.
"""
import json
import os
import random
import sys
import threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PREFIX = "/store/cate/"

with open(os.path.join(HERE, "seed.json"), encoding="utf-8") as f:
    DATA = json.load(f)
LOCK = threading.Lock()


def next_id(rows, key):
    return str(max([int(r[key]) for r in rows] + [0]) + 1)


def trader(mono, approved_only=False):
    for user in DATA["users"]:
        if mono and user["mono"] == mono and not (approved_only and user["blocked"]):
            return user
    return None


def user_answer(user):
    return {"success": 1, "message": "ok", "rid": user["rid"], "Address": user["address"],
            "Area": user["area"], "City": user["city"], "Pincode": user["pincode"]}


def otp(p):
    if not p.get("mobileno"):
        return {"success": 0, "message": "mobile number needed"}
    return {"success": 1, "message": "%04d" % random.randint(0, 9999)}


def checkreguser(p):
    user = trader(p.get("mono"))
    return user_answer(user) if user else {"success": 0, "message": "not registered"}


def checkuser(p):
    user = trader(p.get("mono"), approved_only=True)
    return user_answer(user) if user else {"success": 2, "message": "not approved"}


def register(p):
    if not p.get("mono"):
        return {"success": 0, "message": "mobile number needed"}
    user = trader(p["mono"])
    if user is None:
        user = {"rid": next_id(DATA["users"], "rid"), "mono": p["mono"], "blocked": False}
        DATA["users"].append(user)
    for key in ("cname", "emailid", "address", "area", "city", "pincode"):
        user[key] = p.get(key, "")
    return {"success": 1, "message": "Registered"}


def products(match):
    rows = []
    for product in DATA["products"]:
        if match(product):
            row = dict(product)
            row["subcatdesc"] = next(s["subcatdesc"] for s in DATA["subcategories"] if s["sbcatid"] == product["subcat_id"])
            rows.append(row)
    return rows


def search(p):
    key = p.get("key", "").strip().lower()
    return products(lambda r: key != "" and (key in r["proname"].lower() or key in r["procode"].lower()))


ADDRESS_KEYS = ("name", "email", "zipcode", "flatno", "area", "landmark", "city", "state", "country", "deliverytime")


def insertdelivery(p):
    if not p.get("id"):
        if not p.get("userid"):
            return {"success": 0, "message": "user needed"}
        address = {"did": next_id(DATA["addresses"], "did"), "uid": p["userid"]}
        DATA["addresses"].append(address)
    else:
        address = next((a for a in DATA["addresses"] if a["did"] == p["id"]), None)
        if address is None:
            return {"success": 0, "message": "no such address"}
    for key in ADDRESS_KEYS:
        address[key] = p.get(key, "")
    return {"success": 1, "did": address["did"], "message": "saved"}


def deletedelivery(p):
    before = len(DATA["addresses"])
    DATA["addresses"] = [a for a in DATA["addresses"] if a["did"] != p.get("deliveryid")]
    return {"success": 1 if len(DATA["addresses"]) < before else 0, "message": "deleted"}


def enquiry_field(p, field, prefix):
    """The app writes each field as a JSON object: {"pid1":"101","pid2":...}."""
    try:
        values = json.loads(p.get(field, ""))
    except ValueError:
        return {}
    return {int(k[len(prefix):]): v for k, v in values.items() if k[len(prefix):].isdigit()}


def orderenquiry(p):
    if not trader(p.get("mono")):
        return {"success": 0, "message": "unknown trader"}
    fields = {name: enquiry_field(p, field, prefix) for name, field, prefix in (
        ("proid", "proid", "pid"), ("proname", "proname", "pname"), ("code", "code", "code"),
        ("size", "size", "size"), ("mrp", "mrp", "price"), ("qty", "qty", "qty"), ("img", "img", "img"))}
    numbers = sorted(k for k, qty in fields["qty"].items() if qty.strip())
    if not numbers:
        return {"success": 0, "message": "no quantities"}
    now = datetime.now()
    order = {"oid": next_id(DATA["orders"], "oid"), "customerderid": "", "referalorderid": "",
             "transportname": "", "lrno": "", "phno": "", "bundleno": "", "description": "",
             "mono": p["mono"], "odate": now.strftime("%Y-%m-%d"), "ototal": p.get("ototal", "").strip(),
             "dispachstatus": "0", "dispatchtotalprice": "", "cencalord": "0", "extraqtytotal": "",
             "address": p.get("address", ""), "lines": []}
    for n in numbers:
        line = {name: values.get(n, "") for name, values in fields.items()}
        line.update(opdid=str(len(order["lines"]) + 1), status="0", dispatchqty="", addextraqty="")
        order["lines"].append(line)
    DATA["orders"].append(order)
    DATA["messages"].append({"mono": p["mono"], "msg": "We have received your order %s." % order["oid"],
                             "date": now.strftime("%Y-%m-%d"), "time": now.strftime("%H:%M")})
    return {"success": 1, "message": "Order placed"}


ORDER_KEYS = ("oid", "customerderid", "referalorderid", "transportname", "lrno", "phno", "bundleno",
              "description", "mono", "odate", "ototal", "dispachstatus", "dispatchtotalprice",
              "cencalord", "extraqtytotal")
LINE_KEYS = ("opdid", "proid", "proname", "code", "size", "mrp", "qty", "dispatchqty")


def orderstatus(p):
    rows = []
    for order in DATA["orders"]:
        if p.get("mono") and order["mono"] == p["mono"]:
            for line in order["lines"]:
                row = {k: order[k] for k in ORDER_KEYS}
                row.update({k: line[k] for k in LINE_KEYS})
                rows.append(row)
    return rows


def vieworder(p):
    for order in DATA["orders"]:
        if order["oid"] == p.get("oid"):
            return [{k: line[k] for k in LINE_KEYS + ("img", "addextraqty", "status")} for line in order["lines"]]
    return []


def messages(p):
    return [{k: m[k] for k in ("msg", "date", "time")} for m in DATA["messages"] if p.get("mono") and m["mono"] == p["mono"]]


ROUTES = {
    "otp.php": otp,
    "checkreguser.php": checkreguser,
    "register.php": register,
    "checkuser.php": checkuser,
    "checkprice.php": lambda p: {"pricehideshow": DATA["pricehideshow"]},
    "enquiry.php": lambda p: {"contactno": DATA["contactno"]},
    "banner.php": lambda p: DATA["banners"],
    "category.php": lambda p: DATA["categories"],
    "subcategory.php": lambda p: [s for s in DATA["subcategories"] if s["catid"] == p.get("cid")],
    "product.php": lambda p: products(lambda r: r["subcat_id"] == p.get("sid")),
    "search.php": search,
    "deliverydetails.php": lambda p: [{k: a[k] for k in ("did",) + ADDRESS_KEYS} for a in DATA["addresses"] if p.get("uid") and a["uid"] == p["uid"]],
    "insertdeliverydetails.php": insertdelivery,
    "deletedeliverydetails.php": deletedelivery,
    "orderenquiry.php": orderenquiry,
    "orderstatus.php": orderstatus,
    "vieworder.php": vieworder,
    "message.php": messages,
    "aboutus.php": lambda p: DATA["aboutus"],
    "terms.php": lambda p: DATA["terms"],
    "contactus.php": lambda p: DATA["contactus"],
}


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body, kind):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def handle_request(self, form=""):
        url = urlsplit(self.path)
        params = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        params.update({k: v[-1] for k, v in parse_qs(form, keep_blank_values=True).items()})
        name = url.path[len(PREFIX):] if url.path.startswith(PREFIX) else None
        if name and name.startswith("images/"):
            path = os.path.join(HERE, "images", os.path.basename(name))
            if os.path.isfile(path):
                with open(path, "rb") as f:
                    return self.answer(200, f.read(), "image/png")
        elif name in ROUTES:
            with LOCK:
                result = ROUTES[name](params)
            return self.answer(200, json.dumps(result, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")
        self.answer(404, b'{"success":0,"message":"not found"}', "application/json; charset=utf-8")

    def do_GET(self):
        self.handle_request()

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        self.handle_request(self.rfile.read(length).decode("utf-8"))

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
