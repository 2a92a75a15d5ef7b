// Stand-in for the host mediation SDK: helper types the mediator component names (no members used).
package ir.tapsell.utils

class ApplicationInfoHelper

class DeviceIdHelper

class DeviceInfoHelper
