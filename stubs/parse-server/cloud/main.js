// Cloud functions that the app calls: deviceCredits (HomeActivity) and swingHistory (HistoryActivity).

// The credits (SwingLeft) of another user of the same device, for a user starting anew.
Parse.Cloud.define('deviceCredits', async (request) => {
  const deviceID = request.params.deviceID;
  if (!deviceID) {
    throw new Parse.Error(Parse.Error.INVALID_QUERY, 'No device ID');
  }
  const query = new Parse.Query(Parse.User);
  query.equalTo('deviceID', deviceID);
  query.exists('SwingLeft');
  if (request.user) {
    query.notEqualTo('objectId', request.user.id);
  }
  const earlier = await query.first({ useMasterKey: true });
  if (!earlier) {
    throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'No earlier user of this device');
  }
  return earlier.get('SwingLeft');
});

// The calling user's swings, newest first.
Parse.Cloud.define('swingHistory', async (request) => {
  if (!request.user) {
    throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'Not logged in');
  }
  const query = new Parse.Query('Swing');
  query.equalTo('user', request.user);
  query.descending('time');
  const swings = await query.find({ sessionToken: request.user.getSessionToken() });
  return swings.map((swing) => {
    const row = { objectId: swing.id, time: swing.get('time') };
    for (const key of ['headSpeed', 'impactAngle']) {
      if (swing.has(key)) {
        row[key] = swing.get(key);
      }
    }
    return row;
  });
});
