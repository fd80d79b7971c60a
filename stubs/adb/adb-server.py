#!/usr/bin/env python3
# Stand-in for the adb server (the Android SDK's "adb" daemon) on 127.0.0.1:5037, for running the
# plug-in's device tracking (DeviceMonitor) and device log console (LogcatAdbClient) without an
# Android SDK or device. It speaks the adb host protocol: a request is its length as four hex
# digits followed by its text; the answer is OKAY or FAIL, replies carry a four hex digit length.
#
#   host:track-devices         OKAY, then a framed "serial\tstate\n..." list now and on every change
#   host:devices               OKAY, one framed "serial\tstate\n..." list
#   host:devices-l             OKAY, one framed "serial  state usb:.. product:.. model:.. device:..\n" list
#   host:transport:<serial>    OKAY if the device is listed with state "device", else FAIL
#     then shell:logcat        OKAY, then the lines of the logcat file, followed as it grows
#
# The devices are the lines of the --devices file, "serial state [key:value ...]", e.g.
#   emulator-5554 device product:sdk model:Pixel device:generic usb:1-1
# The file is re-read whenever it changes, so a test or a user adds and removes devices by editing
# it. Lines starting with # are ignored.
#
# usage: adb-server.py --devices FILE [--logcat FILE] [--port 5037]
import argparse
import os
import socket
import socketserver
import threading
import time

args = None
lock = threading.Condition()
devices = []      # list of (serial, state, [key:value ...])
generation = 0    # bumped on every change of the device list


def read_devices():
    result = []
    try:
        with open(args.devices) as f:
            for line in f:
                fields = line.split()
                if fields and not fields[0].startswith('#'):
                    result.append((fields[0], fields[1] if len(fields) > 1 else 'device', fields[2:]))
    except FileNotFoundError:
        pass
    return result


def watch_devices():
    global devices, generation
    last = None
    while True:
        try:
            stamp = os.stat(args.devices).st_mtime_ns, os.stat(args.devices).st_size
        except FileNotFoundError:
            stamp = None
        if stamp != last:
            last = stamp
            current = read_devices()
            with lock:
                if current != devices:
                    devices = current
                    generation += 1
                    lock.notify_all()
        time.sleep(0.1)


def framed(text):
    data = text.encode('utf-8')
    return ('%04x' % len(data)).encode('ascii') + data


def short_list(devs):
    return ''.join('%s\t%s\n' % (serial, state) for serial, state, _ in devs)


def long_list(devs):
    return ''.join('%-22s %s %s\n' % (serial, state, ' '.join(extra)) for serial, state, extra in devs)


class Handler(socketserver.BaseRequestHandler):
    def read_exact(self, n):
        data = b''
        while len(data) < n:
            chunk = self.request.recv(n - len(data))
            if not chunk:
                raise EOFError()
            data += chunk
        return data

    def read_request(self):
        return self.read_exact(int(self.read_exact(4), 16)).decode('utf-8')

    def fail(self, message):
        self.request.sendall(b'FAIL' + framed(message))

    def handle(self):
        try:
            request = self.read_request()
            if request == 'host:track-devices':
                self.request.sendall(b'OKAY')
                seen = -1
                while True:
                    with lock:
                        while seen == generation:
                            lock.wait()
                        seen, devs = generation, list(devices)
                    self.request.sendall(framed(short_list(devs)))
            elif request == 'host:devices':
                with lock:
                    devs = list(devices)
                self.request.sendall(b'OKAY' + framed(short_list(devs)))
            elif request == 'host:devices-l':
                with lock:
                    devs = list(devices)
                self.request.sendall(b'OKAY' + framed(long_list(devs)))
            elif request.startswith('host:transport:'):
                serial = request[len('host:transport:'):]
                with lock:
                    known = [d for d in devices if d[0] == serial and d[1] == 'device']
                if not known:
                    self.fail("device '%s' not found" % serial)
                    return
                self.request.sendall(b'OKAY')
                service = self.read_request()
                if service != 'shell:logcat' or not args.logcat:
                    self.fail('unsupported service: ' + service)
                    return
                self.request.sendall(b'OKAY')
                self.stream(args.logcat)
            else:
                self.fail('unknown host service: ' + request)
        except (EOFError, ConnectionError, BrokenPipeError):
            pass

    def stream(self, path):
        while not os.path.exists(path):
            time.sleep(0.1)
        with open(path, 'rb') as f:
            while True:
                line = f.readline()
                if line:
                    self.request.sendall(line)
                else:
                    time.sleep(0.1)


class Server(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


def main():
    global args, devices
    parser = argparse.ArgumentParser(description='adb server stand-in')
    parser.add_argument('--devices', required=True, help='file listing the devices, one per line')
    parser.add_argument('--logcat', help='file whose lines shell:logcat streams')
    parser.add_argument('--port', type=int, default=5037)
    args = parser.parse_args()
    devices = read_devices()  # before the port is announced, so a first request sees them
    threading.Thread(target=watch_devices, daemon=True).start()
    with Server(('127.0.0.1', args.port), Handler) as server:
        print('adb stand-in listening on 127.0.0.1:%d' % args.port, flush=True)
        server.serve_forever()


if __name__ == '__main__':
    main()
