<?xml version="1.0" encoding="ISO-8859-1"?>
<!-- The control panel's online help: the help set that Install.HelpHelper finds by this name. -->
<helpset version="2.0">
  <title>Help Topics</title>
  <maps>
    <homeID>title_html_wp1169</homeID>
    <mapref location="InstallHelpMap.jhm"/>
  </maps>
</helpset>
