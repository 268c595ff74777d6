# Stand-in for the app's backend: python3 stubs/server.py [port], on 127.0.0.1 (default port 8480).
import json, os, sys, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

CONFIG = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'config.json')


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path == '/accessKey':
            body = {'key': str(uuid.uuid4())}
        elif url.path == '/config':
            with open(CONFIG) as f:
                body = json.load(f)
        elif url.path == '/mj':
            body = {}
        elif url.path == '/lock':
            names = parse_qs(url.query).get('interfaces', [''])[0].split(',')
            locked = any(n.startswith(('tun', 'ppp', 'ipsec')) for n in names)
            body = {'locked': locked, 'open': not locked}
        else:
            self.send_error(404)
            return
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(body).encode())


ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8480), Handler).serve_forever()
