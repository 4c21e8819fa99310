package com.quavorio.fs14;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Manages the client side of the bluetooth connection. This class searches for bluetooth devices
 * (using android's discovery API), probes the devices found to check which of them are game servers
 * running the same application, and finally allows the connection with one server and data transfer
 * between server and device.
 */
public class BluetoothClient extends BroadcastReceiver {
    
    private static final String TAG = "BluetoothClient";
    
    /**
     * Intervals in seconds; they are compared against sums of the deltaT values passed to
     * update().
     */
    private static final float START_DISCOVERY_INTERVAL = 1.0f;
    private static final float DISCOVERY_CHECK_INTERVAL = 2.0f;
    private static final float DISCOVERY_TIMEOUT = 5.0f;
    
    /**
     * Request code sent along with the location permission request.
     */
    private final int GS_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION_ID = 9991;
    
    /** Holds state for client object */
    private enum ClientState {
        /**
         * Unknown is both the initial state and the reset state; startDiscovery() uses it to
         * detect its first call.
         */
        Unknown,
        StartingDiscovery,
        Discovering,
        Connecting,
        Connected,
        Disconnected,
    }
    
    /**
     * Thread to control the connection from the client to a server (using
     * RFCOMM bluetooth sockets). Note that according to Android API
     * specification, calling Socket.connect() is a blocking call, and thus it
     * can potentially take several seconds. Therefore, the client threads the
     * process.
     */
    private class ConnectThread extends Thread {
        // Remember the information regarding the server
        private BluetoothDevice m_device  = null;
        private BluetoothSocket m_socket  = null;
        private boolean         m_connected = false;
        
        /**
         * Creates a connect thread on the client side. Call 'start()' to start
         * the connection to the server.
         * @param   device The device to connect to.
         */
        public ConnectThread(BluetoothDevice device) {
            m_device  = device;
            m_socket  = null;
            m_connected = false;
        }
        
        /**
         * Returns the device which is used with this connection attempt.
         */
        public BluetoothDevice getDevice() { return m_device; }
        /**
         * Returns the socket which is used with this connection attempt.
         */
        public BluetoothSocket getSocket() { return m_socket; }
        
        /**
         * Returns 'true' if this connect attempt has been connected successfully,
         * and 'false' otherwise.
         */
        public boolean hasConnected() { return m_connected; }
        
        /**
         * Implementation of the Thread.run() method. Call Thread.start() to run
         * the thread which will implicitely call this method which will connect
         * to the server in a separate thread.
         */
        public void run() {
            // A second run() on the same object leaves the existing socket untouched and returns
            // at once.
            if (m_socket != null) {
                Log.w(TAG, "Socket not null when starting connect thread!");
                return;
            }
            BluetoothSocket socket = null;
            
            // m_uuid must have been set by init(). If creating the socket fails, the socket stays
            // null, connect is skipped and m_connected stays false.
            try {
                // The insecure RFCOMM socket doesn't create a pairing request
                // which the user would have to confirm.
                socket = m_device.createInsecureRfcommSocketToServiceRecord(m_uuid);
            } catch (IOException e) {
                Log.w(TAG, "IOException while creating client bluetooth socket!");
            }
            
            // Sending a connect request is very slow if currently discovering,
            // so stop the discovery.
            if (m_adapter.isDiscovering()) {
                // cancelDiscovery() stops discovery for the whole adapter, not only for this
                // thread.
                if (m_adapter.cancelDiscovery()) {
                    Log.d(TAG, "Stopped discovery for connecting");
                } else {
                    // Error, again, not much to do... Post a warning and
                    // continue.
                    Log.w(TAG, "Error while stopping discovery, connecting will be slow!");
                }
            }
            
            // If no error occurred when creating the socket, we can now
            // actually connect to the server.
            m_socket = socket;
            if (m_socket != null) {
                try {
                    // Inside a try-catch-block, the connect() function 
                    // *should* block until we connected or the connection
                    // attempt failed. This might take several seconds.
                    m_socket.connect();
                    
                    // 'connect' returned without exception, therefore assumed
                    // successful
                    Log.d(TAG, "Successfully connected");
                    // Set only after connect() has returned normally; callers treat a dead thread
                    // with this still false as a failed attempt.
                    m_connected = true;
                } catch (IOException e) {
                    Log.w(TAG, "Error while connecting: " + e.getMessage());
                    m_bluetoothBase.closeSocket(m_socket);
                }
            }            
        }
    }
    
    private class BluetoothServerInfo {        
        /**
         * Entries not seen in discovery for this many seconds are removed by updateDiscovery().
         */
        private static final float SERVER_DISAPPEARED_TIMEOUT = 20.0f;
        
        public BluetoothDevice m_device;    // The bluetooth device of the server
        public String          m_name;      // The name of the server
        public float           m_secondsSinceSeen;// How many seconds passed since server was in discovery
        
        /**
         * Creates a new entry in the list of discovered server with the given device and name.
         */
        public BluetoothServerInfo(BluetoothDevice device, String name) {
            m_device = device;
            m_name   = name;
            m_secondsSinceSeen = 0.0f;
            
        }     
    }
    
    private FS14Activity   m_activity      = null;
    private BluetoothBase m_bluetoothBase = null;
    private BluetoothAdapter m_adapter       = null;
    /**
     * Shared by the StartingDiscovery retry and the periodic discovery restart.
     */
    ClientState            m_state         = null;
    float                  m_updateTimer   = 0.0f;
    
    private UUID             m_uuid                = null;
    private ConnectThread    m_connectThread       = null;
    private List<BluetoothServerInfo> m_serverList  = new ArrayList<>();
    /**
     * Non-null while a probe is in progress; it blocks new probes and discovery restarts.
     */
    private String       m_currentlyProbedBtAddr = null;
    /**
     * MACs are never probed again until init() or stopDiscovery() clears this list.
     */
    private List<String> m_unusableServerMacList   = new ArrayList<String>();
    
    private ConnectThread    m_discoveryConnectThread = null;
    private boolean          m_serverNameRequested    = false;
    private float            m_serverNameRequestTimer = 0.0f;
    
    private BluetoothSocket m_dataSocket    = null;
    private InputStream     m_inputStream   = null;
    private OutputStream    m_outputStream  = null;
    
    /**
     * Creates the bluetooth client. Before any sockets can be connected, 'init'
     * must be called to set the application-specific ID.
     */
    public BluetoothClient(FS14Activity activity, BluetoothBase bluetoothBase) {

        m_activity      = activity;
        m_bluetoothBase = bluetoothBase;
        m_adapter  = BluetoothBase.getBluetoothAdapter();
        if (m_adapter == null) {
            Log.i(TAG, "No bluetooth adapter found!");
        }
        
        m_state       = ClientState.Unknown;
        m_updateTimer = 0.0f;
    }

    /**
     * Starts the discovery for nearby available servers.
     */
    public boolean startDiscovery() {
        boolean discoveryStarted = false;
        // Must be read before the state is overwritten; only a call made from Unknown may show the
        // permission dialog.
        boolean isFirstCall = m_state == ClientState.Unknown;
        // Assigned directly rather than through setState(), so m_updateTimer is not reset. Any
        // failure below leaves the state at StartingDiscovery, and update() then retries every
        // START_DISCOVERY_INTERVAL.
        m_state = ClientState.StartingDiscovery;

        if (m_adapter == null) {
            // no bluetooth adapter found, so discovery cannot be started.
        } else if (DeviceUtil.isAmazonFireTV()) {
            // no discovery on Fire TV.
        } else if (m_activity.isAndroidTvDevice()) {
            // no discovery on Android TV devices.
        } else if (!m_bluetoothBase.getBluetoothEnabled()) {
            // start discovery is only allowed if bluetooth is enabled!
        } else {

            // Below API 23 this stays DENIED, but the check below is also gated on the SDK level,
            // so discovery starts without a runtime permission.
            int permissionStatus = PackageManager.PERMISSION_DENIED;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                permissionStatus = ContextCompat.checkSelfPermission(m_activity, Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) && permissionStatus != PackageManager.PERMISSION_GRANTED) {
                // Later calls do not ask again; they keep failing until the permission has been
                // granted.
                if (isFirstCall) {
                    // API23+: On the first call we ask the user for the permission.
                    // When startDiscovery is called again we will find out if the
                    // permission was granted.
                    requestCoarseLocationPermission();
                }
            }
            // API23+: we can only start discovery if we have permission for location.
            else if (!m_adapter.startDiscovery()) {
                Log.w(TAG, "error while starting discovery on adapter!");
            } else {
                // \todo could start checking if 'discovering' property of adapter is true
                Log.d(TAG, "startDiscovery()");
                setState(ClientState.Discovering);
                discoveryStarted = true;
            }
        }
        return discoveryStarted;
    }

    public void requestCoarseLocationPermission() {
        // Set before the system permission dialog appears.
        m_activity.setIsShowingSystemDialog(true);

        // Ask the user for the location permission needed for discovery.
        ActivityCompat.requestPermissions(m_activity,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                GS_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION_ID);
    }

    /**
     * Checks if the given 'dev' ID is in the list of bad devices, i.e. if it is
     * marked as unusable. A null device counts as unusable.
     */
    private boolean unusableDevice(BluetoothDevice dev) {
        if (dev != null) {
            for (String s : m_unusableServerMacList) {
                if (s.equals(dev.getAddress())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

	/**
	 * Checks a discovered device in what way it needs to be handled. If it's
	 * part of the list of unusable devices, it is ignored. If it's already in
	 * the server list, its entry is refreshed. Otherwise a discovery thread is
	 * started to probe the device, unless another probe is still going on.
	 */
    private synchronized void checkDiscoveredDevice(BluetoothDevice device) {
        if (!unusableDevice(device)) {

            boolean deviceIsKnown = false;
            // Matching by MAC keeps one entry per device; a repeated sighting only resets the
            // entry's age.
            for (BluetoothServerInfo serverInfo : m_serverList) {
                // done to make sure each device has only one entry in the list
                if (serverInfo.m_device.getAddress().equals(device.getAddress())) {
                    serverInfo.m_secondsSinceSeen = 0;  // this server is here again
                    deviceIsKnown = true;
                    break;
                }
            }
            if (deviceIsKnown) {
                return;
            }

            // The name is used only for logging; unnamed devices are shown by MAC.
            String devName = device.getName();
            if (devName == null) {
                devName = device.getAddress();
            }

            // Only one probe runs at a time. A device found meanwhile is skipped and gets another
            // chance at its next ACTION_FOUND broadcast.
            if (discoveryThreadIsRunning()) {
                Log.i(TAG, "checkDiscoveredDevice(): Thread already running, cannot check discovered server '" + device.getName() + "', MAC=" + device.getAddress() + "!");
            } else {
                // Check if discovery connection is currently still going on
                if (m_currentlyProbedBtAddr != null) {
                    Log.i(TAG, "checkDiscoveredDevice(): Still probing server!");
                } else {
                    // Create and start a thread which connects to a RFCOMM receiver
                    // which will send the server's name.
                    Log.i(TAG, "Will check discovered server '" + devName + "'");
                    startDiscoveryThread(device);
                }
            }
        } else {
            Log.w(TAG, "checkDiscoveredDevice(): Ignoring unusable device '" + device.getName() + "', MAC " + device.getAddress());
		}
	}

	/**
	 * Checks if the discovery thread is active, and if so whether it returned
	 * server data.
	 * @param  %deltaT The time between updates.
	 */
    private void checkDiscoveryThread(float deltaT) {
        // Device discovered? Check if it responds and if so if it has local daemon
        // running
        if (m_discoveryConnectThread != null) {

            // Set to 'true' if discovery process has finished
            boolean discoveryFinished = false;
            boolean deviceIsValid = m_discoveryConnectThread.hasConnected();
            BluetoothDevice curDevice = m_discoveryConnectThread.getDevice();
            if (deviceIsValid) {
                BluetoothSocket socket = m_discoveryConnectThread.getSocket();
                if (socket == null) {
                    Log.w(TAG, "Discovery socket null even though connection was successful!");
                    discoveryFinished = true;
                }
                else {
                    // Connection to discovered device was successful, i.e. a
                    // server is actually running the same app. Now ask the
                    // server for its name using the following communication
                    // protocol:
                    // 
                    // 1) Device sends 'DISCOVERY_BT_ID' to server
                    // 2) Server replies with 'USERNAME_BT_ID' as the first
                    //                byte
                    // 3) Server adds the name with at most 16 bytes,
                    //                terminated by a zero byte if shorter
                    if (!m_serverNameRequested) {
                        // First phase: send the request once. The reply is read on later calls to
                        // this method, one update at a time.
                        Log.d(TAG, "Connected to server for discovery, BT name='" + curDevice.getName() + "', MAC=" + curDevice.getAddress());
                        OutputStream out = null;
                        try {
                            out = socket.getOutputStream();
                        } catch (IOException e) {
                            Log.i(TAG, "IOException while getting socket output stream!");
                            discoveryFinished = true;
                        }
                        
                        // Only try to send if we have acquired the streams
                        if (out != null) {
                            try {
                                out.write(BluetoothBase.DISCOVERY_BT_ID);
                                m_serverNameRequested = true;
                            } catch (IOException e) {
                                Log.i(TAG, "IOException while writing to socket output stream!");
                                discoveryFinished = true;
                            }
                        }
                    }
                    else {
                        // The server request has already been sent, and it
                        // should be available now. Get the server's name...
                        InputStream in;
                        try {
                            in = socket.getInputStream();
                            // Keep processing until we have received
                            // whatever is necessary
                            if (in.available() > 0) {
                                // In this discovery process, we expect a
                                // response from the server which will contain
                                // the username of the server
                                int header = in.read();

                                if (header == BluetoothBase.USERNAME_BT_ID) {
                                    byte[] usrBuf = new byte[BluetoothBase.USER_NAME_MAX_LEN + 1];
                                    int    usrLen = in.read(usrBuf, 0, BluetoothBase.USER_NAME_MAX_LEN + 1);
                                    if (usrLen != 0) {

                                        // Find the end of the string.
                                        int endPos = BluetoothBase.USER_NAME_MAX_LEN;
                                        for (int i = 0; i < BluetoothBase.USER_NAME_MAX_LEN + 1; i++) {
                                            if (usrBuf[i] == 0) {
                                                endPos = i;
                                                break;
                                            }
                                        }

                                        // Check that the received server data really
                                        // corresponds to the correct device
                                        String receivedAddr = curDevice.getAddress();
                                        // The reply is accepted only if the probe thread's device
                                        // still matches the address recorded when the probe
                                        // started.
                                        if (receivedAddr.equals(m_currentlyProbedBtAddr)) {
                                            // Decoded with the platform default charset.
                                            String serverName = new String(usrBuf, 0, endPos);
                                            Log.d(TAG, "Discovery for server '" + curDevice.getName() + "' finished, received name: '" + serverName + "'");

                                            // Add the server info to the list of currently
                                            // available servers.
                                            m_serverList.add(new BluetoothServerInfo(curDevice, serverName));
                                        } else {
                                            Log.w(TAG, "Received packet doesn't match probed server!");
                                        }
                                    } else {
                                        Log.w(TAG, "Server discovery packet didn't contain a name!");
                                    }
                                } else {
                                    Log.w(TAG, "Received unexpected ID " + header + "!");
                                }
                                // Any reply ends the probe, whether it was valid or not, so each
                                // device is asked for its name only once per probe.
                                discoveryFinished = true;
                            }
                        } catch (IOException e) {
                            Log.w(TAG, "Error while reading server replies!");
                            discoveryFinished = true;
                        }

                    }
                }
            }

            // Give up if the server hasn't answered within the timeout.
            boolean failure = false;
            // This timer starts at 0 when the probe thread starts and counts while connecting as
            // well as while waiting for the reply, so DISCOVERY_TIMEOUT of 5 s covers the whole
            // probe.
            m_serverNameRequestTimer += deltaT;
            if (m_serverNameRequestTimer > DISCOVERY_TIMEOUT) {
                Log.d(TAG, "Discovery connection timed out!");
                failure = true;
                discoveryFinished = true;
            }

            // Also finished if the connect thread has ended without connecting
            discoveryFinished = discoveryFinished || (!discoveryThreadIsRunning() && !deviceIsValid);
            if (discoveryFinished) {
                // Only a probe that ended without ever connecting and without timing out marks the
                // MAC as unusable. A timeout, or a connected server that sends a bad reply, leaves
                // the device free to be probed again.
                if (!deviceIsValid && !failure) {
                    // BT broke connection while discovery was ongoing (reasons can
                    // be many). Make sure this device is not used again.
                    Log.d(TAG, "Error while connecting to " + BluetoothBase.getDevId(curDevice));
                    m_unusableServerMacList.add(curDevice.getAddress());
                }
                
                stopDiscoveryThread();
            }
        }
    }

    private boolean discoveryThreadIsRunning() {
        return (m_discoveryConnectThread != null) && m_discoveryConnectThread.isAlive();
    }
    
    private void startDiscoveryThread(BluetoothDevice device) {
        m_currentlyProbedBtAddr = device.getAddress();
        if (discoveryThreadIsRunning()) {
            Log.i(TAG, "startDiscoveryThread(): Discovery thread was already running!");
            stopDiscoveryThread();
        }
        m_discoveryConnectThread = new ConnectThread(device);
        m_discoveryConnectThread.start();
        m_serverNameRequested = false;
        m_serverNameRequestTimer = 0.0f;
    }

    private void stopDiscoveryThread() {
        // Just closing the socket will make the currently running
        // thread stop as well, as stated by the API specification.
        if (m_discoveryConnectThread != null) {
            // A connected socket is closed and its thread waited for. A probe still connecting has
            // its socket closed, which aborts connect() and ends the thread.
            if (m_discoveryConnectThread.hasConnected()
                    && (m_discoveryConnectThread.getSocket() != null)
                    && m_discoveryConnectThread.getSocket().isConnected())
            {
                m_bluetoothBase.closeSocket(m_discoveryConnectThread.getSocket());
                boolean stopped = discoveryThreadIsRunning();
                // Blocks the calling thread in 50 ms steps until the worker has ended; interrupts
                // are ignored.
                while (discoveryThreadIsRunning()) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }
                }
                if (stopped) {
                    Log.d(TAG, "Discovery thread has been stopped");
                }
            } else if (m_discoveryConnectThread.getSocket() != null) {
                m_bluetoothBase.closeSocket(m_discoveryConnectThread.getSocket());
            }
        }
        // Clearing the probe address releases the lock that blocks new probes and discovery
        // restarts.
        m_discoveryConnectThread = null;
        m_serverNameRequested    = false;
        m_currentlyProbedBtAddr  = null;
    }

    /**
     * Updates the discovery: removes servers which haven't been seen for a while,
     * restarts the adapter discovery periodically and checks the discovery thread.
     * Returns 'false' if the discovery cannot continue.
     */
    private boolean updateDiscovery(float deltaT)
    {
        if (m_adapter == null) {
            return false;
        }

        if (!m_bluetoothBase.getBluetoothEnabled()) {
            // The number of BT devices is reset when bluetooth is disabled.
            m_serverList.clear();

            // Since nothing happens with BT until it is enabled by the user
            // externally, the update of the discovery is paused until it is
            // enabled again.
            return false;
        }

        // Each update ages every entry by deltaT. A new ACTION_FOUND for the same MAC resets the
        // age to 0, so a server missing from discovery for over 20 s is removed.
        for (Iterator<BluetoothServerInfo> it = m_serverList.iterator(); it.hasNext(); ) {
            BluetoothServerInfo server = it.next();
            server.m_secondsSinceSeen += deltaT;
            if (server.m_secondsSinceSeen > BluetoothServerInfo.SERVER_DISAPPEARED_TIMEOUT) {
                Log.i(TAG, "Server " + server.m_name + " not found anymore, will be removed from list...");
                it.remove();
            }
        }

        m_updateTimer += deltaT;
        if (m_updateTimer > DISCOVERY_CHECK_INTERVAL) {
            // While a probe is running, the adapter discovery is not restarted, because discovery
            // slows down connecting. The timer is not reset either, so the restart happens on the
            // first update after the probe ends.
            if (m_currentlyProbedBtAddr == null) {
                // No other server probing currently going on
                m_updateTimer = 0.0f;

                // Only restart discovery if the adapter isn't discovering anymore
                if (!m_adapter.isDiscovering()) {
                    Log.d(TAG, "Restarting discovery...");
                    // A failed restart leaves the state at StartingDiscovery, so update() takes
                    // over the retries; checkDiscoveryThread() is skipped for this update.
                    if (!startDiscovery()) {
                        return false;
                    }
                }
            }
        }

        // Check the discovery thread itself
        checkDiscoveryThread(deltaT);

        return true;
    }

	/**
	 * When a new server is available, this class is used to create a thread
	 * which connects to the server. This thread will be managed by this class
	 * and the status of the connection attempt can be checked by calling
	 * other functions.
	 * @param  %serverNumber The number of the server to connect to, as
	 *                       asked with getServerName() before.
	 * @param[out] %status   The status of the connection process. Will be
	 *                       0 or 1, whether the process is finished or
	 *                       still going on, respectively.
	 * @return 'true' if a connection process was or is being started, and
	 *         'false' otherwise.
	 */
	public boolean connectToServer(int serverNumber, int[] status) {
        boolean attemptingConnection = false;
		status[0] = 0;
		
		BluetoothServerInfo serverInfo = this.getDiscoveredDevice(serverNumber);
		if (serverInfo != null) {

            BluetoothDevice dev = serverInfo.m_device;
            if(dev == null) {
                Log.i(TAG, "no bluetooth device " + serverNumber + "! list size: " + getNumServers());
            } else {
                setState(ClientState.Connecting);

                // The first call creates and starts the thread. Later calls with the thread set
                // only poll its result, so callers call this repeatedly until status[0] becomes 0.
                if (m_connectThread == null) {

                    // Before creating a new connect thread, make sure that everything
                    // is closed properly
                    resetDataConnection();

                    try {
                        m_connectThread = new ConnectThread(dev);
                    }
                    catch (Exception e) {

                        Log.w(TAG, "Exception while creating connect thread!");
                        return attemptingConnection;
                    }

                    m_connectThread.start();
                }

                if (m_connectThread.isAlive()) {
                    // any 'true' result except 0 means we're on a good way
                    status[0] = 1;
                    attemptingConnection = true;
                } else if (!m_connectThread.hasConnected()) {
                    // Connection failed, clean up so a new attempt can be started.
                    resetDataConnection();
                } else {
                    // Connection done, verify what kind of connection we got
                    m_dataSocket = m_connectThread.getSocket();

                    if (m_state != ClientState.Disconnected) {
                        // These calls can throw exceptions
                        try {
                            m_inputStream = m_dataSocket.getInputStream();
                        } catch (IOException e) {
                            Log.w(TAG, "Error while getting input stream after connecting!");
                            return attemptingConnection;
                        }
                        try {
                            m_outputStream = m_dataSocket.getOutputStream();
                        } catch (IOException e) {
                            Log.w(TAG, "Error while getting output stream after connecting!");
                            return attemptingConnection;
                        }

                        // Send a packet to let the server know that this device is connected
                        try {
                            // The first byte tells the server that this is a data connection,
                            // whereas a discovery probe starts with DISCOVERY_BT_ID.
                            m_outputStream.write(BluetoothBase.DATA_BT_ID);
                        } catch (IOException e) {
                            Log.w(TAG, "Error while sending packet to server after connecting!");
                            resetDataConnection();

                            return attemptingConnection;
                        }
                    }

                    // Report success
                    setState(ClientState.Connected);
                    Log.i(TAG, "Connected to server '" + serverInfo.m_name + "'");
                    attemptingConnection = true;
                }
            }
        }
		
		return attemptingConnection;
	}
	
	/**
	 * Disconnects from the currently connected server.
	 * @return 'true' if the disconnect was successful, and 'false' otherwise.
	 */
	public boolean disconnectFromServer() {
		// Disconnecting just *can't* fail :-)
		boolean success = true;
		Log.d(TAG, "disconnectFromServer()");

		// Always reports success; a socket that fails to close is only logged.
		resetDataConnection();
		setState(ClientState.Disconnected);

		return success;
	}

	/**
	 * Returns the number of servers which were detected in the network and for
	 * which a call to getServerName() would work.
	 */
    public synchronized int getNumServers() { return m_serverList.size(); }
    /**
     * Returns the name of the server with the given index. The name is sent over
     * Bluetooth by the server itself during discovery.
     * @param %serverNumber Number of the server to be queried for the name, with
     *                      0 <= %serverNumber < getNumServers().
     * @return The name of the server, or 'null' if the given server number was
     *         invalid.
     */
    public synchronized String getServerName(int serverNumber) {
        String result = null;
        // Only the upper bound is checked here.
        if (serverNumber >= m_serverList.size()) {
            Log.w(TAG, "invalid server " + serverNumber + "!");
        } else {
            result = m_serverList.get(serverNumber).m_name;
        }
        return result;
    }

	/**
	 * Returns the class encapsulating all information regarding the given server,
	 * or 'null' if the given 'server' was invalid.
	 */
    private synchronized BluetoothServerInfo getDiscoveredDevice(int server) {
        BluetoothServerInfo result = null;
        if (server >= m_serverList.size()) {
            Log.w(TAG, "getDiscoveredDevice(): given server " + server + " not available!");
        } else {
            result = m_serverList.get(server);
        }
        return result;
    }

	/**
	 * Reset whatever is necessary for a new data connection. Note, any data
	 * connection currently active will be terminated. The new state is not set
     * in here.
	 */
    private void resetDataConnection() {
        // Without a connect thread there is nothing to reset. The socket is closed only if a data
        // connection had been taken over from the thread.
        if (m_connectThread != null) {

            if (m_dataSocket != null) {
                // We explicitly close the socket if we were connected, so that
                // next time we connect to a new server, everything is
                // reinitialized properly.
                String infoStr = null;
                if (m_dataSocket.getRemoteDevice() != null) {
                    infoStr = m_dataSocket.getRemoteDevice().getName();
                    if (infoStr == null) {
                        infoStr = "MAC" + m_dataSocket.getRemoteDevice().getAddress();
                    }
                }

                if (!m_bluetoothBase.closeSocket(m_dataSocket)) {
                    Log.w(TAG, "Error while closing client-side socket to '" + infoStr + "'");
                }

                m_dataSocket = null;
                m_inputStream = null;
                m_outputStream = null;
            }
            m_connectThread = null;
        }
    }

    /**
     * Sets state to given state. Also sets updateTimer to zero.
     * @param %newState The new state of the connection.
     */
    private void setState(ClientState newState) {
        // The timer is reset only on a real change; setting the same state again keeps the running
        // timer.
        if (m_state != newState) {
            m_updateTimer = 0.0f;
            m_state = newState;
        }
    }
    
	/**
		 Sets the application-specific id from which the bluetooth UUID is
		 derived, and resets the data connection.
		 @param %appId The application-specific id; server and client must
			   use the same id.
		 @return always 'true'.
	 */
	public boolean init(String appId) {
		// Derive a name-based UUID from the app id
		m_uuid = UUID.nameUUIDFromBytes(appId.getBytes());

        Log.i(TAG, "bluetooth UUID: " + m_uuid.toString());

        // Make sure that everything is closed and stopped properly
        resetDataConnection();

        // Devices marked unusable get another chance after a re-init.
        m_unusableServerMacList.clear();
        return true;
	}

	/**
	 * Advances the client state: retries starting the discovery and keeps
	 * the discovery running.
	 * @param deltaT The time between updates.
     */
    public boolean update(float deltaT) {
        // Every other state needs no periodic work here; the method always returns true.
        switch (m_state)
        {
            case StartingDiscovery:
                m_updateTimer += deltaT;
                // With START_DISCOVERY_INTERVAL at 1.0, failed starts are retried about once per
                // second.
                if (m_updateTimer > START_DISCOVERY_INTERVAL) {
                    m_updateTimer = 0.0f;
                    // On success startDiscovery() has already switched to Discovering, so this
                    // setState() changes nothing then.
                    if (startDiscovery()) {
                        setState(ClientState.Discovering);
                    }
                }
                break;
            case Discovering:
                updateDiscovery(deltaT);
                break;
        }
        return true;
    }

	/**
	 * Reads available data from the server into the given buffer.
	 * @param %nums On input, nums[0] holds the max number of bytes to receive;
	 *              on output, the number of bytes actually received.
	 * @return 'true' if no error occurred, and 'false' if something went wrong.
	 */
    public boolean receive(byte[] buf, int[] nums, int maxPacketLen) {
        boolean everythingHasGoneFine = false;

            // this in/out-parameter defines the max number of bytes to receive
            int expectedNumBytes = nums[0];
            nums[0] = 0;

            if (m_dataSocket == null) {
                Log.w(TAG, "receive(): socket invalid!");
            } else if (!m_dataSocket.isConnected()) {
                Log.w(TAG, "receive(): socket not connected!");
            } else {
                try {

                    int availableBytes = m_inputStream.available();
                    // Returns true with nums[0] = 0 when nothing is waiting, so the caller can
                    // poll without blocking.
                    if (availableBytes == 0) {
                        return true; // no new data available
                    }

                } catch (IOException e1) {
                    Log.w(TAG, "IO exception while checking #bytes in input stream! msg=" + e1.getMessage());
                    return everythingHasGoneFine;
                }

                int numReceivedBytes = 0;
                try {
                    // A count larger than buf makes read() throw, and the generic catch turns that
                    // into false. At end of stream read() returns -1, which ends up in nums[0].
                    numReceivedBytes = m_inputStream.read(buf, 0, expectedNumBytes);

                } catch (IOException e1) {
                    Log.w(TAG, "IO exception while receiving! msg=" + e1.getMessage());
                    return everythingHasGoneFine;
                } catch (Exception e) {
                    Log.w(TAG, "Exception while receiving! msg=" + e.getMessage());
                    return everythingHasGoneFine;
                }
                nums[0] = numReceivedBytes;

                everythingHasGoneFine = true;
            }
        return everythingHasGoneFine;
    }

	/**
	 * Sends data to the server.
	 * @param %buffer The buffer to be sent.
	 * @param %outBufNumUsed The number of bytes to be sent.
	 * @return Whether everything worked out or not. 'True' means yes, 'False' means you need to reconnect
	 */
	public boolean send(byte[] buffer, int outBufNumUsed, int outBufSize) {
		// if anything happens, something is wrong.
		boolean everythingHasGoneFine = false;

		if (m_dataSocket == null) {
            Log.w(TAG, "send(): socket invalid!");
        } else if (!m_dataSocket.isConnected()) {
            Log.w(TAG, "send(): socket not connected!");
        } else {
			try {
				// Writes and flushes outBufNumUsed bytes; false means the caller has to reconnect.
				m_outputStream.write(buffer, 0, outBufNumUsed);
				m_outputStream.flush();
			} catch (IOException e1) {
				Log.w(TAG, "IO exception while sending! msg=" + e1.getMessage());
				return everythingHasGoneFine;
			}
			everythingHasGoneFine = true;
        }
        return everythingHasGoneFine;
	}

	/**
	 * When the device doesn't need any data from another device through
     * bluetooth anymore, this function needs to be called. Note that this
     * does *not* simply disable the wireless connection; instead, it fully 
     * resets the bluetooth connection, i.e. you need to call startDiscovery()
     * and then connectToServer() again after calling this function.
	 */
    public boolean stopConnections() {
        Log.i(TAG, "stopConnections()");

        boolean success = true;

        // Make sure that we are not trying to connect.
        resetDataConnection();
        
        // Also, delete the servers from the list - after such a call, they are
        // invalid anyway, and thus namings or anything else is a bad idea.
        m_serverList.clear();
        // Back to Unknown, so the next startDiscovery() counts as a first call and may ask for the
        // permission again.
        setState(ClientState.Unknown);

        return success;
    }

	/**
	 * When the device doesn't need to search for nearby bluetooth devices
	 * anymore, call this to save some battery power. If the client is not
	 * connected or disconnected, its state is reset to unknown.
	 * @return If everything worked alright.
	 */
	public boolean stopDiscovery() {
		boolean success = false;
        // A connected or disconnected client keeps its state; only a discovering client falls back
        // to Unknown.
        if ((m_state != ClientState.Connected) && (m_state != ClientState.Disconnected)) {
            setState(ClientState.Unknown);
        }

		// Cleared so that devices rejected during this discovery are probed again next time.
		m_unusableServerMacList.clear();
        
		// Runs even without an adapter, so a pending probe is always dropped.
		stopDiscoveryThread();
		// Without an adapter, or with bluetooth disabled, the result is false.
		if (m_adapter == null) {
            // if no bluetooth adapter available, we can not stop discovering.
		} else if (!m_bluetoothBase.getBluetoothEnabled()) {
            // if off, no things to handle, yet.
        } else if (DeviceUtil.isAmazonFireTV()) {
            // on fire tv discovery isn't used, simply return.
            success = true;
        } else if (!m_adapter.isDiscovering()) {
            // discovery isn't running
            success = true;
        } else {
			Log.d(TAG, "stopDiscovery()");
			// Since discovery is very slow for other operations, we stop
			// discovery. This way, we don't get any more data anyway, but
			// we also save some battery life.
			if (!m_adapter.cancelDiscovery()) {
				// If discovery couldn't be canceled, not much that can be done
				// about it; simply post out a message and continue
				Log.e(TAG, "error while stopping discovery on adapter!");
			} else {
                success = true;
            }
        }

		return success;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts are ignored until init() has set the UUID, and outside the Discovering state.
        if (m_uuid != null) {

            if (m_state == ClientState.Discovering) {

                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    // Discovery has found a device.
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    // A null device counts as unusable, so the class checks below always get a
                    // non-null device.
                    if (unusableDevice(device)) {
                        if((device != null) && (device.getName() != null)) {
                            Log.d(TAG, "onReceive(): unusable device '" + device.getName() + "'");
                        } else if ((device != null) && (device.getAddress() != null)) {
                            Log.d(TAG, "onReceive(): unusable device, MAC " + device.getAddress());
                        } else {
                            Log.i(TAG, "onReceive(): unusable device!");
                        }
                    } else {
                        // Only computers and phones are probed as possible servers.
                        if((device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.COMPUTER)
                                || (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.PHONE)
                                ) {
                            checkDiscoveredDevice(device);
                        } else {
                            // Other device classes can't be servers; remember named ones as unusable
                            if (device.getName() != null) {
                                m_unusableServerMacList.add(device.getAddress());
                            }
                        }
                    }

                }
            }
        }

    }
}
