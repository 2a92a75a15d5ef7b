// Stand-in for the host mediation SDK: the user id sent with requests.
package ir.tapsell.user

class UserInfoHolder(val userId: String)
