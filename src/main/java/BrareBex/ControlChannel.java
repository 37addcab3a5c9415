package BrareBex;

import java.util.Hashtable;

class ControlChannel extends ProtocolEngine implements ControlListener
  {
      private ControlSession session = null;
      private ReportListener listener = null;
      private Hashtable pendingBuffers = new Hashtable<>();
      private boolean active = false;
      
      public ControlChannel(final Object clientObject, final Object serverObject, final ControlSession protocol) {
          super(null, serverObject);
          this.session = protocol;
          if (clientObject instanceof ReportListener) {
              this.listener = (ReportListener)clientObject;
          }
          if (this.session.getMode() == 2) {
              this.setExtendedMode(true);
          }
      }
      
      @Override
      public boolean isActive() {
          return this.active;
      }
      
      @Override
      public void setActive(final boolean active) {
          if (this.isActive() && active) {
              throw new DriverException(104, "Control is already Active.");
          }
          this.setTimeout(this.session.getTimeout());
          this.active = active;
          this.pendingBuffers = new Hashtable<>();
      }
      
      @Override
      public void send(final byte[] bytes) throws DriverException {
          if (bytes == null || bytes.length == 0) {
              return;
          }
          int length = bytes.length;
          final String destId = this.session.getRemoteHost();
          final int localPort = this.session.getRemotePort();
          // Prefix the payload with a two-byte length header.
          final byte[] frame = PacketBytes.concat(PacketBytes.toBytes(length, 2), bytes);
          length += 2;
          this.setSendMode(0);
          if (this.isConnected()) {
              if (!this.getRemoteHost().equals(destId) || this.getRemotePort() != localPort) {
                  this.writeControlFrame(false);
                  this.setRemoteHost(destId);
                  this.setRemotePort(localPort);
                  this.writeControlFrame(true);
              }
          }
          else {
              this.setLocalHost(this.session.getLocalHost());
              this.setLocalPort(this.session.getLocalPort());
              this.setRemoteHost(destId);
              this.setRemotePort(localPort);
              this.writeControlFrame(true);
          }
          this.write(frame, 0, length);
      }
      
      private void writeControlFrame(final boolean includePeer) {
          this.setTimeout(60);
          this.setConnected(includePeer);
          this.setTimeout(this.session.getTimeout());
      }
      
      // Collects incoming bytes per peer until a complete length-prefixed packet is available.
      private void bufferPacket(final byte[] payload, final String destId, final int localPort) {
          final String key = destId + ":" + localPort;
          ByteQueue pending = null;
          if (!this.pendingBuffers.containsKey(key)) {
              pending = new ByteQueue();
              SystemHelper.mapPut(this.pendingBuffers, key, pending);
          }
          else {
              pending = (ByteQueue)SystemHelper.mapGet(this.pendingBuffers, key);
          }
          pending.append(payload);
          final int lengthHeader = PacketBytes.readInt(pending.toByteArray(), 0, 2);
          if (pending.length() >= lengthHeader) {
              this.session.deliverPacket(pending.getBytesFrom(2), destId, localPort);
              pending.remove(0, lengthHeader + 2);
              try {
                  this.completeRead(false, false);
              }
              catch (DriverException ex) {}
          }
      }
      
      @Override
      public void onReceive(final byte[] payload, final boolean forceDisconnect) {
          this.bufferPacket(payload, this.getRemoteHost(), this.getRemotePort());
      }
      
      @Override
      public void onLog(final int length, final String message) {
          if (this.listener != null) {
              this.listener.logMessage(length, message);
          }
      }
      
      @Override
      public void onStatus(final String status) {
          if (this.listener != null) {
              this.listener.reportStatus(this.getRemoteHostName(), this.getRemotePort(), status);
          }
      }
      
      @Override
      public void onUpload(final byte[] bytecode, final String fileType, final String moduleName, final String fileMode, final boolean[] uri) {
          if (this.listener != null) {
              this.listener.reportUpload(this.getRemoteHost(), this.getRemotePort(), bytecode, fileType, moduleName, fileMode, uri);
          }
      }
      
      @Override
      public void processEvents() {
          super.doEvents();
      }
      
      @Override
      public void shutdown() {
          super.interrupt();
      }
      
      @Override
      public void resetConnection() {
          super.reset();
      }
  }
